/*
 * The channel config loaded from developer_config.properties.
 */
package com.peldadex.sdk;

import java.util.Properties;

public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    /**
     * Null for an absent key, which is every key when the config file failed to load and the
     * properties stayed empty.
     */
    public String getString(String key) {
        return properties.getProperty(key);
    }
}
