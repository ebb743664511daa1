/*
 * Dagger members injector for MainActivityPresenter: it copies a Context from the provider into
 * the package-private mContext field. injectMembers rejects a null instance with a
 * NullPointerException. The static injectMContext does the same assignment without that check.
 */
package tj.arzon.app.ui;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityPresenter_MembersInjector implements MembersInjector<MainActivityPresenter> {
  private final Provider<Context> mContextProvider;

  public MainActivityPresenter_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<MainActivityPresenter> create(Provider<Context> mContextProvider) {
    return new MainActivityPresenter_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(MainActivityPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
  }

  public static void injectMContext(MainActivityPresenter instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
