/*
 * Wires the app's object graph by hand. The builder takes a ContextModule and asks it once for the
 * Context. The component then hands that same Context to getContext and to presenter injection.
 * build() needs contextModule to have been called first; otherwise contextModule is null and
 * build() throws a NullPointerException.
 */
package tj.arzon.app.app.di;

import android.content.Context;

import javax.inject.Provider;

import tj.arzon.app.app.di.modules.ContextModule;
import tj.arzon.app.ui.MainActivityPresenter;
import tj.arzon.app.ui.MainActivityPresenter_MembersInjector;

/**
 * The component that Dagger's processor would generate for {@link AppComponent}; no annotation
 * processor runs in this build.
 */
public final class DaggerAppComponent implements AppComponent {
  private final Provider<Context> provideContextProvider;

  private DaggerAppComponent(Context context) {
    // The context is captured once, so every get() returns the same instance, which matches the
    // module's singleton scope.
    this.provideContextProvider = () -> context;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public void inject(MainActivityPresenter mainActivityPresenter) {
    // A new members injector is created on each call around the shared provider, so every
    // presenter is given the same Context.
    MainActivityPresenter_MembersInjector.create(provideContextProvider).injectMembers(mainActivityPresenter);
  }

  public static final class Builder {
    private ContextModule contextModule;

    private Builder() {
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = contextModule;
      return this;
    }

    public AppComponent build() {
      return new DaggerAppComponent(contextModule.provideContext());
    }
  }
}
