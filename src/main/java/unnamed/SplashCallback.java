/*
 * Handles two steps of the splash start-up, chosen by kind. With kind 15, it reads both hosts from
 * the remote config and starts the app-file download from api_host. Otherwise it parses the
 * downloaded app file, saves every entry to the app settings, remembers the working host and may
 * go on to the update check.
 */
package unnamed;

import android.content.SharedPreferences;

import com.dordetec.live.activities.SplashActivity;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.function.Consumer;

public class SplashCallback implements Consumer<ConfigTask> {

    private final int kind;
    private final SplashActivity activity;
    private final Object source;

    public SplashCallback(int kind, SplashActivity activity, Object source) {
        this.kind = kind;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void accept(ConfigTask task) {
        if (kind == 15) {
            RemoteConfig config = (RemoteConfig) source;
            activity.fallbackHost = config.getString("fallback_host");
            activity.fetchAppFile(config.getString("api_host"));
            return;
        }
        // For any kind but 15, source is the host that the file came from, which is passed back
        // for the next retry.
        String host = (String) source;
        JSONObject appFile;
        try {
            appFile = new JSONObject((String) task.result);
        } catch (Exception e) {
            // A failed fetch has no body, so it lands here too.
            activity.handleRetry(host);
            return;
        }
        AppSettings settings = activity.app.getSettings();
        SharedPreferences.Editor editor = settings.preferences.edit();
        for (Iterator<String> keys = appFile.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = appFile.opt(key);
            // Numbers are stored as ints, so 2.7 is saved as 2. Every other value, including
            // booleans and nested objects, is saved as its string form.
            if (value instanceof Number) {
                editor.putInt(key, ((Number) value).intValue());
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
        activity.releaseNotes = appFile.optString("releaseNotes");
        // The host is saved only after a parsable file, so the next launch tries it first, before
        // any config fetch, as the tests show.
        Prefs.editor(activity).putString("latest_api_host", host).apply();
        activity.appSettings = settings;
        // If the animation has not ended yet, SplashAnimationListener makes this call later
        // instead.
        if (activity.navigationStarted) {
            activity.checkForUpdate();
        }
    }
}
