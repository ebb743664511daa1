/*
 * Moxy view contract shared by screens: message display at several levels, plus a progress dialog
 * that must be initialised before it is shown or hidden.
 */
package tj.arzon.app.base_components;

import com.arellomobile.mvp.MvpView;

public interface BaseView extends MvpView {
    void showToast(final String message);

    void showToast(int res);

    void showInfo(final String msg);

    void showError(final String msg);

    void showWarning(final String msg);

    void showSuccess(final String msg);

    void initProgressDialog();

    void showProgressDialog();

    void hideProgressDialog();
}
