/*
 * Presenter base whose view must be a BaseView; it adds nothing to MvpPresenter.
 */
package tj.arzon.app.base_components;

import com.arellomobile.mvp.MvpPresenter;

public abstract class BasePresenter<V extends BaseView> extends MvpPresenter<V> {
}
