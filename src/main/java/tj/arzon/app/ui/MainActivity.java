/*
 * The single screen: it hosts a WebView and leaves WebView setup and file-upload work to the
 * presenter. When the page opens a file input, the presenter shows a chooser. Camera and gallery
 * outcomes come back here through onRequestPermissionsResult and onActivityResult and are
 * forwarded to the presenter, which answers the page's pending mUploadMessage callback. A new
 * intent delivered to a running instance reloads the WebView at an upload URL taken from that
 * intent. Back moves through WebView history before leaving the activity.
 */
package tj.arzon.app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.presenter.InjectPresenter;

import tj.arzon.app.R;
import tj.arzon.app.app.common.utils.Constants;
import tj.arzon.app.base_components.BaseActivity;

public class MainActivity extends BaseActivity implements MainActivityState {
    @InjectPresenter
    MainActivityPresenter mPresenter;
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Binding must happen before the presenter touches mWebView, which stays null until
        // ButterKnife fills it. The Unbinder is released in BaseActivity.onDestroy.
        mUnbinder = ButterKnife.bind(this);

        mPresenter.initWebView(mWebView, this);
        mWebView.loadUrl("https://webview.example/");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPresenter.openUploadUrl(mWebView, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A storage grant resumes the gallery pick. The camera branch checks storage at [0] and
        // camera at [1], the order requestCameraPermission asks in. Any other outcome answers the
        // page's chooser with null so the page is not left waiting.
        if ((requestCode == Constants.STORAGE_PERMISSION) && (grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            mPresenter.openGallery(this);
        } else if ((requestCode == Constants.CAMERA_PERMISSION) && (grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
            mPresenter.openCamera(this);
        } else {
            showToast(getString(R.string.permission_is_required));
            if (mPresenter.mUploadMessage != null) {
                mPresenter.mUploadMessage.onReceiveValue(null);
                mPresenter.mUploadMessage = null;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.GALLERY) {
            mPresenter.manageGalleryPhoto(data, resultCode);
        } else if (requestCode == Constants.CAMERA) {
            if (resultCode == RESULT_OK) {
                // Only a successful capture is processed. The target file path was saved by
                // openCamera before the camera started.
                mPresenter.manageCameraPhoto();
            }
        }
        // The callback may already have been consumed by the gallery handler
        if (resultCode == RESULT_CANCELED && mPresenter.mUploadMessage != null) {
            mPresenter.mUploadMessage.onReceiveValue(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView history and page state go into the same bundle, and onRestoreInstanceState reads
        // them back from it.
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
