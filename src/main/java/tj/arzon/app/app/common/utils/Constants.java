/*
 * Shared values: a mutable upload URL that MainActivityPresenter.openUploadUrl overwrites, and
 * request codes used to match permission and activity results.
 */
package tj.arzon.app.app.common.utils;

public class Constants {
    public static String UPLOAD_URL = "https://upload.example";

    public static final int CAMERA_PERMISSION = 0;
    public static final int STORAGE_PERMISSION = 1;
    public static final int GALLERY = 2;
    public static final int CAMERA = 3;
}
