/*
 * Builds a non-cancelable update dialog from the activity's UpdateViewModel. The message shows the
 * installed version and the release notes, and each of the three buttons passes its own URL to the
 * model's callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dordetec.live.R;

public class UpdateDialog extends DialogFragment {

    public final String dialogTag = "UpdateDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity must be a BaseActivity. The model is the one cached for that activity, so
        // its fields must be filled before the dialog is shown, or a fresh empty model is used.
        UpdateViewModel model = new ModelProvider((BaseActivity) getActivity()).get(UpdateViewModel.class);
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_title)
                .setMessage(getString(R.string.update_installed, model.currentVersion) + "\n\n" + model.releaseNotes)
                .setPositiveButton(R.string.update_download, (dialog, which) -> model.callback.accept(model.downloadUrl))
                .setNeutralButton(R.string.update_website, (dialog, which) -> model.callback.accept(model.webUrl))
                .setNegativeButton(R.string.telegram, (dialog, which) -> model.callback.accept(model.telegramUrl))
                .create();
    }
}
