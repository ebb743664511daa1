/*
 * Base activity for MVP screens. It implements BaseView by showing every kind of message as a
 * short Toast, and it owns an optional KProgressHUD spinner. Subclasses assign mUnbinder after
 * ButterKnife binding so that onDestroy can release the bound views. initProgressDialog must run
 * before showProgressDialog or hideProgressDialog, which do nothing until then.
 */
package tj.arzon.app.base_components;

import android.os.Bundle;
import android.widget.Toast;

import butterknife.Unbinder;

import com.kaopiz.kprogresshud.KProgressHUD;

import tj.arzon.app.base_components.androidx_mvp.MvpAppCompatActivity;

public class BaseActivity extends MvpAppCompatActivity implements BaseView {
    private KProgressHUD mHud;
    /**
     * Assigned by subclasses after binding their views, and unbound in onDestroy when non-null.
     */
    protected Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating this activity. This instance finishes
        // and a new one is launched with the same intent.
        if (savedInstanceState != null){
            finish();
            startActivity(getIntent());
        }
    }
    @Override
    public void showToast(int res) {
        Toast.makeText(BaseActivity.this, res, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(final String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInfo(final String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(final String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWarning(final String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccess(final String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initProgressDialog() {
        // setCancellable(true) lets the user dismiss the spinner without waiting for
        // hideProgressDialog.
        mHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    @Override
    public void showProgressDialog() {
        if (mHud != null) {
            mHud.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (mHud != null) {
            mHud.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    public interface OnConfirmDialogListener {
        void confirm();
    }
}
