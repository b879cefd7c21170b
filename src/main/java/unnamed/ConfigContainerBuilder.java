/*
 * Builds a ConfigContainer from a reparsed copy of configs, so later builder edits do not reach
 * it.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigContainerBuilder {

    public JSONObject configs = new JSONObject();

    public ConfigContainer build() throws JSONException {
        return new ConfigContainer(new JSONObject(configs.toString()));
    }
}
