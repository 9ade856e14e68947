package nu.pelvalix.dimmer;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells whether the app may draw over other apps. Below Android M the manifest's permission is
 * granted at install, so the answer is always yes there.
 */
public class OverlayPermissionChecker {

    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
