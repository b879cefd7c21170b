/*
 * Holds the preferences where SplashCallback saves each entry of the downloaded app file.
 */
package unnamed;

import android.content.SharedPreferences;

public class AppSettings {

    public final SharedPreferences preferences;

    public AppSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
