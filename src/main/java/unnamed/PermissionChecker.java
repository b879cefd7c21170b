/*
 * Returns the platform's grant state for one permission in the given context.
 */
package unnamed;

import android.content.Context;

public final class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
