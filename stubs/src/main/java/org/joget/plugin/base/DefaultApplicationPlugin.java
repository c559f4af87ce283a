// Stand-in for the Joget server: only the members of its plugin base class that this project calls.
package org.joget.plugin.base;

import java.util.HashMap;
import java.util.Map;

public abstract class DefaultApplicationPlugin {

    private Map<String, Object> properties = new HashMap<>();

    public abstract Object execute(Map props);

    public abstract String getName();

    public abstract String getVersion();

    public abstract String getDescription();

    public abstract String getLabel();

    public abstract String getClassName();

    public abstract String getPropertyOptions();

    /**
     * Set by the host from the plugin's configured properties.
     */
    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    /**
     * A property that is not set reads as an empty string.
     */
    public String getPropertyString(String property) {
        Object value = properties.get(property);
        return value == null ? "" : value.toString();
    }
}
