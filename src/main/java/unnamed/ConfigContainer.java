/*
 * Wraps the JSON object of config entries; code outside the package creates one only through
 * newBuilder.
 */
package unnamed;

import org.json.JSONObject;

public class ConfigContainer {

    public final JSONObject configs;

    ConfigContainer(JSONObject configs) {
        this.configs = configs;
    }

    public static ConfigContainerBuilder newBuilder() {
        return new ConfigContainerBuilder();
    }
}
