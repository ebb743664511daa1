/*
 * Wrappers over ActivityCompat permission calls. The request codes come from Constants, so
 * MainActivity.onRequestPermissionsResult can tell a gallery request (STORAGE_PERMISSION) from a
 * camera request (CAMERA_PERMISSION) and resume the matching presenter action.
 */
package tj.arzon.app.app.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {

    public static boolean checkStoragePermission(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Camera capture also needs storage, because the photo is written to a file before upload, so
     * both must be granted.
     */
    public static boolean checkCameraPermission(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                checkStoragePermission(activity);
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.STORAGE_PERMISSION);
    }

    public static void requestCameraPermission(Activity activity) {
        // Storage is listed first and camera second, and MainActivity reads grantResults[0] and
        // grantResults[1] in that order.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, Constants.CAMERA_PERMISSION);
    }

    public static boolean shouldProvideRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Opens this app's system details screen. The caller's requestCode comes back to that
     * activity's onActivityResult.
     */
    public static void openApplicationSettings(Activity activity, int requestCode) {
        Intent appSettingsIntent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(appSettingsIntent, requestCode);
    }
}
