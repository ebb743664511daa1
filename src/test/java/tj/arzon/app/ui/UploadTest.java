/*
 * Robolectric tests of the page's file upload path. The WebView's file chooser opens a dialog
 * offering camera, gallery or cancel. Each choice goes through a runtime permission check and then
 * an activity result, and the page's callback must receive exactly one answer. Answers are
 * collected in a list, so both a missing answer and a second answer make a test fail. Native
 * graphics mode lets Bitmap write and read real PNG and JPEG files, which the compression checks
 * need.
 */
package tj.arzon.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.ValueCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tj.arzon.app.R;
import tj.arzon.app.app.common.utils.Constants;
import tj.arzon.app.app.common.utils.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each element is one call of the page's callback; a null element means the page was told
     * nothing was picked.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a fresh, fully resumed main screen.
        activity = MainActivityTest.start().get();
    }

    /** A page asks for a file; the chooser dialog comes up. */
    private Dialog askForFile() {
        // Every answer the app gives, a null array included, is appended to the list.
        ValueCallback<Uri[]> callback = answers::add;
        // The chooser params are passed as null, so the app has to show its dialog without a
        // FileChooserParams.
        MainActivityTest.web(activity).getWebChromeClient().onShowFileChooser(activity.mWebView, callback, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void writeImage(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 900 by 1200 lossless PNG; its known width lets the app's output be checked
            // after compression.
            Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The page got one image, the PNG that was picked or taken, compressed to a JPEG. */
    private void assertCompressedImage() {
        assertEquals(1, answers.size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded, which is enough to read the type and the size without
        // loading pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(answers.get(0)[0].getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The width is still 900, so the image was re-encoded as JPEG without being resized.
        assertEquals(900, bounds.outWidth);
    }

    @Test
    public void cancelInChooserAnswersNull() {
        Dialog dialog = askForFile();
        dialog.findViewById(R.id.cancel).performClick();
        // Cancel answers the page exactly once with null, which the WebView needs before it will
        // offer a file chooser again.
        assertArrayEquals(new Object[]{null}, answers.toArray());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryPickIsCompressedForThePage() throws Exception {
        // With storage granted up front, the gallery button goes straight to the picker and no
        // permission is requested.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        askForFile().findViewById(R.id.gallery).performClick();
        // The picker is started for a result with the GALLERY code, and its chooser intent wraps
        // an ACTION_GET_CONTENT intent for images.
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Constants.GALLERY, picker.requestCode);
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        File picked = new File(app.getFilesDir(), "picked.png");
        writeImage(picked);
        // The result carries the picked file's URI as data, as a gallery app returns it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertCompressedImage();
    }

    @Test
    public void cancelledGalleryPickAnswersNullOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        askForFile().findViewById(R.id.gallery).performClick();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick is answered with one null, and the screen stays open.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Object[]{null}, answers.toArray());
        assertFalse(activity.isFinishing());
    }

    private IntentForResult openCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers an activity for ACTION_IMAGE_CAPTURE so the capture intent resolves.
        addCameraApp();
        askForFile().findViewById(R.id.camera).performClick();
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(Constants.CAMERA, capture.requestCode);
        return capture;
    }

    private void addCameraApp() {
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The DEFAULT category is needed because implicit intents only match filters that declare
        // it.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void cameraPhotoIsCompressedForThePage() throws Exception {
        IntentForResult capture = openCamera();
        // The app passes its own output file, which must be in the app's external pictures folder.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        // The photo is written where the app asked, as a camera app would, and the result below
        // carries no data intent.
        writeImage(photo);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertCompressedImage();
    }

    @Test
    public void cancelledCameraAnswersNull() {
        IntentForResult capture = openCamera();
        // A cancelled capture is answered with one null.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Object[]{null}, answers.toArray());
    }

    @Test
    public void cameraWithoutCameraAppOrCallbackDoesNotCrash() {
        // A camera result reaching a new screen, whose page asked for nothing, is dropped
        activity.onActivityResult(Constants.CAMERA, Activity.RESULT_OK, null);
        // A phone with no camera app: the page is answered with nothing
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // checkActivities(true) makes startActivity throw when no activity handles the intent, as
        // on a real phone.
        shadowOf(app).checkActivities(true);
        askForFile().findViewById(R.id.camera).performClick();
        // The page still gets exactly one null answer.
        assertArrayEquals(new Object[]{null}, answers.toArray());
    }

    @Test
    public void withoutPermissionsTheAppAsksAndADenialAnswersNull() {
        // With nothing granted, the gallery button requests storage permission only.
        askForFile().findViewById(R.id.gallery).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The camera button requests storage and camera together under the CAMERA_PERMISSION code.
        askForFile().findViewById(R.id.camera).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(Constants.CAMERA_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(Constants.CAMERA_PERMISSION, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The only answer in total is the one null given after the denial; the permission requests
        // themselves answer nothing.
        assertArrayEquals(new Object[]{null}, answers.toArray());
    }

    @Test
    public void permissionAnswersOpenPickerOrCameraOrExplain() {
        int granted = PackageManager.PERMISSION_GRANTED;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A granted storage result opens the gallery picker even though no chooser is pending.
        activity.onRequestPermissionsResult(Constants.STORAGE_PERMISSION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{granted});
        assertEquals(Constants.GALLERY, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Both permissions are granted and a camera app is present, so the capture intent
        // resolves.
        addCameraApp();
        activity.onRequestPermissionsResult(Constants.CAMERA_PERMISSION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new int[]{granted, granted});
        assertEquals(Constants.CAMERA, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onRequestPermissionsResult(Constants.STORAGE_PERMISSION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied storage result explains itself with the permission-required toast.
        assertEquals(activity.getString(R.string.permission_is_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionHelpersAnswerRationaleAndOpenSettings() {
        assertFalse(PermissionHelper.shouldProvideRationale(activity, Manifest.permission.CAMERA));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Setting the platform's rationale flag changes the helper's answer, so the helper follows
        // the platform check.
        assertTrue(PermissionHelper.shouldProvideRationale(activity, Manifest.permission.CAMERA));
        PermissionHelper.openApplicationSettings(activity, 7);
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings page is opened for this app's own package through a package: URI.
        assertEquals(Uri.parse("package:tj.arzon.app"), settings.intent.getData());
        // The request code that was passed in reaches startActivityForResult unchanged.
        assertEquals(7, settings.requestCode);
    }
}
