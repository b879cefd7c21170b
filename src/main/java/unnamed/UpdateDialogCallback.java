/*
 * Opens the given URL string with an ACTION_VIEW intent; a URL that no app can handle makes
 * startActivity throw.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.function.Consumer;

public class UpdateDialogCallback implements Consumer<String> {

    private final Activity activity;

    public UpdateDialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
