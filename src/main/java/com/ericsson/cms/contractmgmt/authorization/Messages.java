package com.ericsson.cms.contractmgmt.authorization;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Display texts of the Contract Manager module, read from messages.properties beside this class.
 */
public class Messages {
    private static final String BUNDLE_NAME = "com.ericsson.cms.contractmgmt.authorization.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    /**
     * Returns the text of the key, or the key between '!' when the bundle lacks it.
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
