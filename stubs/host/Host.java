/*
 * Stand-in for the host application that loads this module. It boots the embedded EJB container
 * with the module deployed, asks the module provider for its modules as the authorization
 * service does, creates the contract type named by its first argument, lists the contract types
 * and closes the container.
 */
package host;

import com.ericsson.cms.contractmgmt.authorization.ContractManagerModuleProvider;
import com.ericsson.ejb.ContractType;
import com.ericsson.service.IContractTypeManager;
import com.tandbergtv.neptune.authorization.entity.IModule;
import com.tandbergtv.neptune.util.InjectionUtil;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.embeddable.EJBContainer;

public class Host {

    public static void main(String[] args) throws Exception {
        EJBContainer container = EJBContainer.createEJBContainer();
        try {
            List<String> modules = new ArrayList<String>();
            for (IModule module : new ContractManagerModuleProvider().getModules()) {
                modules.add(module.getName());
            }
            System.out.println("Modules: " + modules);

            IContractTypeManager types = (IContractTypeManager) InjectionUtil.injectInstance(
                    "cms/ContractTypeManager/local", IContractTypeManager.class);
            ContractType type = new ContractType();
            type.setType(args[0]);
            types.persist(type);
            System.out.println("Contract types:");
            for (ContractType each : types.getAllContractTypes()) {
                System.out.println(each.getType());
            }
        } finally {
            container.close();
        }
    }
}
