/*
 * Maps classes to the helpers Moxy's runtime asks for. A presenter class maps to its view-state
 * provider, a view class to its presenter binders, and a strategy class to one shared strategy
 * instance. All three maps are filled once in the static initializer and are only read afterwards,
 * so a class that was never registered gives null from its getter.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tj.arzon.app.ui.MainActivity;
import tj.arzon.app.ui.MainActivity$$PresentersBinder;
import tj.arzon.app.ui.MainActivityPresenter;
import tj.arzon.app.ui.MainActivityPresenter$$ViewStateProvider;

/**
 * The registry that moxy-compiler would generate for this app, which Moxy's runtime looks up; no
 * annotation processor runs in this build.
 */
public final class MoxyReflector {
    private static final Map<Class<?>, ViewStateProvider> sViewStateProviders = new HashMap<>();
    private static final Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();
    /**
     * Holds one instance per strategy class, and every caller of getStrategy receives that same
     * instance.
     */
    private static final Map<Class<?>, Object> sStrategies = new HashMap<>();

    static {
        sViewStateProviders.put(MainActivityPresenter.class, new MainActivityPresenter$$ViewStateProvider());
        sPresenterBinders.put(MainActivity.class, Collections.singletonList(new MainActivity$$PresentersBinder()));
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
    }

    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider provider = sViewStateProviders.get(presenterClass);
        // A presenter class without a registered provider gets null here instead of an exception.
        return provider == null ? null : provider.getViewState();
    }

    public static List<Object> getPresenterBinders(Class<?> delegated) {
        // Returns the stored list itself; it was made by Collections.singletonList, so it is
        // immutable and callers cannot add binders to it.
        return sPresenterBinders.get(delegated);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
