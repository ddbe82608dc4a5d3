/*
 * Checks the authorization module that the contract manager offers. In the test environment
 * getModules must come back empty. The second test therefore calls the private builder by
 * reflection to inspect the module that the licence check guards.
 */
package com.ericsson.cms.contractmgmt.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.ContainerTest;
import com.tandbergtv.neptune.authorization.entity.IModule;
import com.tandbergtv.neptune.authorization.entity.IPermission;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.ManagedBean;

import org.junit.Test;

@ManagedBean
public class ContractManagerModuleProviderTest extends ContainerTest {

    @Test
    public void noModuleWhileTheLicenceServerRefuses() {
        assertTrue(new ContractManagerModuleProvider().getModules().isEmpty());
    }

    @Test
    public void theModuleBehindTheLicenceCheckHasItsFourPermissions() throws Exception {
        Method build = ContractManagerModuleProvider.class.getDeclaredMethod("buildContractManagerModule");
        // The builder is private, so access must be opened first; otherwise invoke throws
        // IllegalAccessException.
        build.setAccessible(true);
        IModule module = (IModule) build.invoke(new ContractManagerModuleProvider());

        assertEquals("ContractManager", module.getName());
        assertEquals("Contract Manager", module.getDisplayName());
        List<String> permissions = new ArrayList<String>();
        for (IPermission permission : module.getPermissions()) {
            assertEquals("ContractManager", permission.getModuleName());
            permissions.add(permission.getName() + "=" + permission.getDisplayName());
        }
        // The lists are compared element by element, so the permissions must come back in exactly
        // this order.
        assertEquals(Arrays.asList("View=View contracts", "Create=Create contracts", "Modify=Modify contracts",
                "Delete=Delete contracts"), permissions);
    }
}
