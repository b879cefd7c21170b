/*
 * Activity base that keeps one model object per class and routes a runtime permission answer to a
 * single callback. registerForActivityResult stores that callback and returns a launcher using the
 * contract's kind as its request code.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {

    public final Map<Class<?>, Object> models = new HashMap<>();
    private SharedCallback permissionCallback;

    public ResultLauncher registerForActivityResult(SharedCallback callback, ResultContract contract) {
        permissionCallback = callback;
        return new ResultLauncher(this, contract.kind);
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, reports
        // nothing; otherwise only the first permission's grant reaches the callback.
        if (grantResults.length > 0) {
            permissionCallback.accept(grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
