/*
 * Robolectric tests of the main screen. They cover app startup, WebView setup and back navigation,
 * state save and restore, new-intent handling, new-window links, and the view commands sent
 * through the presenter's view state. Each test launches the activity through start(), which
 * resolves the launcher activity from the manifest's launch intent, so the manifest entry is
 * checked as well. browse() pushes the history entries a real engine would record, and LinkWebView
 * replaces the WebView shadow in one test to supply a handler and a chosen link.
 */
package tj.arzon.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import tj.arzon.app.R;
import tj.arzon.app.app.common.application.App;
import tj.arzon.app.app.common.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the launcher activity that the manifest names, as Android would. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> start() throws ClassNotFoundException {
        // The application is created by Robolectric before each test, so no activity needs to be
        // started to read it.
        App app = (App) RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest names no launcher activity, and
        // the next line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest, so if the launcher is not MainActivity the unchecked
        // cast fails only where get() is used as a MainActivity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the activity is fully
        // shown before the test starts.
        return (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, launch).setup();
    }

    static ShadowWebView web(MainActivity activity) {
        // Reads the activity's WebView field directly, which works because the test is in
        // MainActivity's package.
        return shadowOf(activity.mWebView);
    }

    /** What the WebView engine does as it opens the start page, then a link on it. */
    static void browse(MainActivity activity) {
        // The start page goes in first, so after the second entry the WebView has a page to go
        // back to.
        web(activity).pushEntryToHistory(web(activity).getLastLoadedUrl());
        web(activity).pushEntryToHistory("https://webview.example/next");
    }

    @Test
    public void appStartBuildsComponentAndNotificationChannel() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The application object must also be the static instance and the very context that the
        // Dagger component hands out.
        assertSame(app, App.getInstance());
        assertSame(app, App.getAppComponent().getContext());
        // The channel with this id has to exist right after app start, before any screen is
        // opened.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("AlphaChanel"));
    }

    @Test
    public void startsOnMainScreen() throws Exception {
        MainActivity activity = start().get();
        MainActivityPresenter presenter = activity.mPresenter;
        // Checks that Dagger injected the application context into the presenter and that Moxy
        // attached the activity as the presenter's view.
        assertSame(RuntimeEnvironment.getApplication(), presenter.mContext);
        assertTrue(presenter.getAttachedViews().contains(activity));
        WebSettings settings = activity.mWebView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertTrue(web(activity).getWebViewClient() instanceof MyWebViewClient);
        assertNotNull(web(activity).getWebChromeClient());
        // Only the last loaded URL is recorded; no page is fetched.
        assertEquals("https://webview.example/", web(activity).getLastLoadedUrl());
        System.out.println("Main screen loaded " + web(activity).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackInWebViewThenLeaves() throws Exception {
        MainActivity activity = start().get();
        browse(activity);
        // The first back press steps back in the WebView's history instead of closing the screen.
        activity.onBackPressed();
        assertEquals("https://webview.example/", activity.mWebView.getUrl());
        assertFalse(activity.isFinishing());
        // With no history left, back falls through to the default behaviour and finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewStateIsSavedAndRestored() throws Exception {
        ActivityController<MainActivity> first = start();
        browse(first.get());
        Bundle state = new Bundle();
        // The bundle filled by the first activity is passed to a fresh activity in both create and
        // restoreInstanceState, as the system does on recreation.
        first.saveInstanceState(state);
        MainActivity second = Robolectric.buildActivity(MainActivity.class, first.getIntent())
                .create(state).start().restoreInstanceState(state).resume().get();
        // The second activity is on the second page with the start page behind it, so its history
        // came from the bundle, not from a fresh load of the start page.
        assertEquals("https://webview.example/next", second.mWebView.getUrl());
        assertTrue(second.mWebView.canGoBack());
    }

    @Test
    public void newIntentLoadsItsWebLinkOnly() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        // singleTop makes a relaunch reach onNewIntent on this same instance, which
        // controller.newIntent imitates.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        String uploadUrl = Constants.UPLOAD_URL;
        // A url extra with a javascript: link is not loaded; afterwards the last load is
        // Constants.UPLOAD_URL.
        controller.newIntent(new Intent().putExtra("url", "javascript:alert(1)"));
        assertEquals(uploadUrl, web(activity).getLastLoadedUrl());
        // An ACTION_VIEW intent's data URI is loaded, and plain http is accepted as well as https.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://webview.example/data")));
        assertEquals("http://webview.example/data", web(activity).getLastLoadedUrl());
        controller.newIntent(new Intent().putExtra("url", "https://webview.example/extra"));
        assertEquals("https://webview.example/extra", web(activity).getLastLoadedUrl());
    }

    /** The WebView engine's part in opening a new window: its handler, and the link the page opens. */
    @Implements(WebView.class)
    public static class LinkWebView extends ShadowWebView {
        /**
         * Static and never reset, so each use sets it before a window is requested.
         */
        static String link;

        @Implementation
        protected Handler getHandler() {
            // Gives the app a handler on the main looper to build the href message from.
            return new Handler(Looper.getMainLooper());
        }

        @Implementation
        protected void requestFocusNodeHref(Message hrefMsg) {
            // Puts the link under the "url" key of the message's data, where the app reads the new
            // window's link.
            hrefMsg.getData().putString("url", link);
        }
    }

    @Test
    @Config(shadows = LinkWebView.class)
    public void newWindowOpensPdfOutsideAndOtherLinksInside() throws Exception {
        MainActivity activity = start().get();
        WebView webView = activity.mWebView;
        LinkWebView.link = "https://webview.example/page";
        // A new-window request for a link that is not a PDF loads the link in the same WebView.
        web(activity).getWebChromeClient().onCreateWindow(webView, false, true, null);
        assertEquals(LinkWebView.link, web(activity).getLastLoadedUrl());
        LinkWebView.link = "https://webview.example/a.pdf";
        // A PDF link is handed to another app with ACTION_VIEW, and the WebView stays on the
        // previous page.
        web(activity).getWebChromeClient().onCreateWindow(webView, false, true, null);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse(LinkWebView.link), viewer.getData());
        assertEquals("https://webview.example/page", web(activity).getLastLoadedUrl());
    }

    @Test
    public void viewCommandsReachActivityAndHudShowsAndHides() throws Exception {
        MainActivity activity = start().get();
        // Commands are sent through the presenter's view state, which passes them on to the
        // attached activity.
        MainActivityState viewState = activity.mPresenter.getViewState();
        viewState.showToast(R.string.permission_is_required);
        assertEquals(activity.getString(R.string.permission_is_required), ShadowToast.getTextOfLatestToast());
        viewState.showToast("toast");
        viewState.showInfo("info");
        viewState.showError("error");
        viewState.showWarning("warning");
        viewState.showSuccess("success");
        for (String text : Arrays.asList("toast", "info", "error", "warning", "success")) {
            // Toasts are matched by their text, so info, error, warning and success messages must
            // all appear as toasts.
            assertTrue(text, ShadowToast.showedToast(text));
        }
        viewState.showProgressDialog();
        // KProgressHUD shows a plain Dialog, so ShadowDialog returns it as the latest dialog.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        viewState.hideProgressDialog();
        assertFalse(hud.isShowing());
    }
}
