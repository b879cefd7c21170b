/*
 * Gives access to the private DataPreferences file. getApiHost returns the last stored API host,
 * or a fixed default host string when none has been saved yet.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("DataPreferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor editor(Context context) {
        return getPreferences(context).edit();
    }

    public static String getApiHost(Context context) {
        return getPreferences(context).getString("latest_api_host", "https://error_pro.com");
    }
}
