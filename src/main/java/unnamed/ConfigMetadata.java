/*
 * Opens the private preferences file that holds fetch timing values, the last fetch time and the
 * minimum fetch interval.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigMetadata {

    public final SharedPreferences preferences;

    public ConfigMetadata(Context context) {
        preferences = context.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE);
    }
}
