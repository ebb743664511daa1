/*
 * A singleton Dagger component over ContextModule, built once in App. It exposes the Context and
 * fills MainActivityPresenter's injected fields.
 */
package tj.arzon.app.app.di;

import android.content.Context;

import dagger.Component;

import javax.inject.Singleton;

import tj.arzon.app.app.di.modules.ContextModule;
import tj.arzon.app.ui.MainActivityPresenter;

@Singleton
@Component(modules = ContextModule.class)
public interface AppComponent {
    Context getContext();

    void inject(MainActivityPresenter mainActivityPresenter);
}
