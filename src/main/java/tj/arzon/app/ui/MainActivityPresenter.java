/*
 * Presenter that configures the WebView and serves its file inputs. onShowFileChooser stores the
 * page's callback in mUploadMessage and shows a bottom dialog offering camera, gallery or cancel.
 * Camera and gallery start system activities whose results MainActivity routes to
 * manageCameraPhoto or manageGalleryPhoto. Those methods read the image, compress it and pass the
 * resulting file URI to the callback, then clear mUploadMessage. openUploadUrl separately reloads
 * the page at a URL taken from an incoming intent.
 */
package tj.arzon.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.arellomobile.mvp.InjectViewState;

import java.io.File;

import javax.inject.Inject;

import tj.arzon.app.R;
import tj.arzon.app.app.common.application.App;
import tj.arzon.app.app.common.utils.Constants;
import tj.arzon.app.app.common.utils.ImageHelper;
import tj.arzon.app.app.common.utils.PermissionHelper;
import tj.arzon.app.base_components.BaseActivity;
import tj.arzon.app.base_components.BasePresenter;

@InjectViewState
public class MainActivityPresenter extends BasePresenter<MainActivityState> {
    @Inject
    Context mContext;
    /**
     * The page's pending file-chooser callback. It is set in onShowFileChooser and also read and
     * cleared directly by MainActivity.
     */
    ValueCallback<Uri[]> mUploadMessage;
    /**
     * A file: URI string of the photo the camera was asked to write. manageCameraPhoto parses it
     * back into a Uri.
     */
    String mCurrentPhotoPath = null;

    public MainActivityPresenter() {
        // Injection runs in the constructor, so App.onCreate must already have built the
        // component. getViewState then passes initProgressDialog to the view.
        App.getAppComponent().inject(this);
        getViewState().initProgressDialog();
    }

    @Override
    public void attachView(MainActivityState view) {
        super.attachView(view);
    }

    /**
     * context must be a BaseActivity, because the camera and gallery paths cast it and start
     * activities for results from it.
     */
    public void initWebView(WebView webView, Context context) {
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // requestFocusNodeHref fills msg with the focused link's url. That link opens in
                // this same WebView, except PDF links, which go to an external viewer. Returning
                // false tells the WebView no new window was created.
                Message msg = view.getHandler().obtainMessage();
                view.requestFocusNodeHref(msg);
                String url = msg.getData().getString("url");
                if (url != null) {
                    if (url.contains(".pdf")) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                    } else {
                        webView.loadUrl(url);
                    }

                }
                return false;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the callback will be answered later. The choice
                // is made through this presenter's own dialog, and fileChooserParams is not
                // consulted.
                mUploadMessage = filePathCallback;
                showActionMenu(context);
                return true;
            }
        });
    }

    protected void showActionMenu(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        Window win = dialog.getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View modalLayout = LayoutInflater.from(context).inflate(R.layout.dialog_media_settings, null, false);
        // The dialog is not cancelable, so it closes only through one of its three buttons.
        dialog.setCancelable(false);
        dialog.setView(modalLayout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        modalLayout.findViewById(R.id.camera).setOnClickListener(view -> {
            openCamera(context);
            dialog.hide();
            dialog.dismiss();
        });

        modalLayout.findViewById(R.id.gallery).setOnClickListener(view -> {
            openGallery(context);
            dialog.hide();
            dialog.dismiss();
        });

        modalLayout.findViewById(R.id.cancel).setOnClickListener(view -> {
            // Cancel answers the page with null, which ends its pending file chooser.
            mUploadMessage.onReceiveValue(null);
            dialog.hide();
            dialog.dismiss();
        });
        dialog.show();
    }

    public void openGallery(Context context) {
        BaseActivity activity = ((BaseActivity) context);
        // Without storage permission, a request goes out instead, and MainActivity calls
        // openGallery again once STORAGE_PERMISSION is granted.
        if (PermissionHelper.checkStoragePermission(activity)) {
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");
            galleryIntent= Intent.createChooser(galleryIntent, "File Chooser");
            activity.startActivityForResult(galleryIntent, Constants.GALLERY);
        } else {
            PermissionHelper.requestStoragePermission(activity);
        }
    }

    public void openCamera(Context context) {
        BaseActivity activity = ((BaseActivity) context);
        if (PermissionHelper.checkCameraPermission(activity)) {
            // Default VM policy so a file:// URI can be handed to the camera app
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no camera app can handle the intent, or the target file cannot be created, cam
            // becomes null and the page's callback is answered with null below.
            if (cam.resolveActivity(mContext.getPackageManager()) != null) {
                File photo = ImageHelper.create_image(mContext);
                cam.putExtra("PhotoPath", mCurrentPhotoPath);
                if (photo != null) {
                    // The file: prefix makes Uri.parse in manageCameraPhoto yield a file URI that
                    // the content resolver can open. For example, /sdcard/x.jpg is stored as
                    // file:/sdcard/x.jpg.
                    mCurrentPhotoPath = "file:" + photo.getAbsolutePath();
                    cam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                } else {
                    mCurrentPhotoPath = null;
                    cam = null;
                }
            } else {
                cam = null;
            }
            if (cam != null) {
                activity.startActivityForResult(cam, Constants.CAMERA);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        } else {
            PermissionHelper.requestCameraPermission(activity);
        }
    }

    /**
     * Both the intent's data URI and its url extra are checked, and the extra wins when both are
     * http or https. If neither qualifies, the previous UPLOAD_URL is reloaded, since it is static
     * and keeps the last accepted value for the life of the process.
     */
    public void openUploadUrl(WebView webView, Intent data) {
        Uri uri = data.getData();
        if (uri != null && isWebUrl(uri.toString())) {
            Constants.UPLOAD_URL = uri.toString();
        }

        String extraUrl = data.getStringExtra("url");
        if (extraUrl != null && isWebUrl(extraUrl)) {
            Constants.UPLOAD_URL = extraUrl;
        }

        webView.loadUrl(Constants.UPLOAD_URL);
    }

    private static boolean isWebUrl(String url) {
        // Only the http and https schemes pass, compared case-insensitively. A string with no
        // scheme yields null and is rejected.
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    /**
     * Does nothing without a pending callback, and a cancelled pick or missing data answers null.
     * Otherwise the picked URI is read to bytes and compressed, and a null from either step also
     * answers null.
     */
    public void manageGalleryPhoto(Intent data, int resultCode) {
        if (null == mUploadMessage) {
            return;
        }
        if (data == null || resultCode != Activity.RESULT_OK) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
            return;
        }
        Uri uriToUpload;
        byte[] byteImage = ImageHelper.getByteFromUri(data.getData(), mContext);
        uriToUpload = ImageHelper.compressImages(byteImage, mContext);
        mUploadMessage.onReceiveValue(uriToUpload == null ? null : new Uri[]{uriToUpload});
        mUploadMessage = null;
    }

    public void manageCameraPhoto() {
        if (null == mUploadMessage) {
            return;
        }
        // mCurrentPhotoPath was set by openCamera, and the camera wrote the full image to that
        // file through EXTRA_OUTPUT.
        byte[] byteImage = ImageHelper.getByteFromUri(Uri.parse(mCurrentPhotoPath), mContext);
        Uri uriToUpload = ImageHelper.compressImages(byteImage, mContext);
        mUploadMessage.onReceiveValue(uriToUpload == null ? null : new Uri[]{uriToUpload});
        mUploadMessage = null;
    }
}
