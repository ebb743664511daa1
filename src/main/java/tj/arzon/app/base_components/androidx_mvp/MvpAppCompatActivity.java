/*
 * Drives a lazily created Moxy delegate from the activity lifecycle. The delegate is created in
 * onCreate, attaches the view on start and again on resume, and detaches it on save, stop and
 * destroy. Presenters are destroyed only when the activity is finishing, so a rotation keeps them.
 * Attach and detach may each be called more than once in one cycle.
 */
package tj.arzon.app.base_components.androidx_mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.arellomobile.mvp.MvpDelegate;

/**
 * An AndroidX AppCompatActivity that takes its Moxy delegate through the activity's lifecycle.
 */
public class MvpAppCompatActivity extends AppCompatActivity {
    private MvpDelegate<? extends MvpAppCompatActivity> mMvpDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
        // The view is detached once its state is saved, so later commands are not applied to it
        // until onStart or onResume attaches it again.
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDetach();
        getMvpDelegate().onDestroyView();
        // Only a finishing activity destroys its presenters; after a configuration change they
        // survive for the next instance to attach to.
        if (isFinishing()) {
            getMvpDelegate().onDestroy();
        }
    }

    public MvpDelegate getMvpDelegate() {
        // Created on first use, so the delegate already exists whichever lifecycle method or
        // caller reaches it first.
        if (mMvpDelegate == null) {
            mMvpDelegate = new MvpDelegate<>(this);
        }
        return mMvpDelegate;
    }
}
