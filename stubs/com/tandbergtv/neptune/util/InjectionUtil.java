/*
 * Stand-in for the host's injection helper (not served by any registry): looks a name up in the
 * JNDI of the embedded EJB container.
 */
package com.tandbergtv.neptune.util;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class InjectionUtil {

    private InjectionUtil() {
    }

    /**
     * Returns the object bound at jndiName; type names what the caller casts it to.
     */
    public static Object injectInstance(String jndiName, Class<?> type) {
        Properties properties = new Properties();
        properties.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        try {
            return new InitialContext(properties).lookup(jndiName);
        } catch (NamingException e) {
            throw new IllegalStateException("No " + type.getName() + " at " + jndiName, e);
        }
    }
}
