/*
 * Android creates this Application subclass before any activity. onCreate stores the instance in a
 * static field, builds the Dagger component from a ContextModule that wraps this application, and
 * then registers a notification channel. Other code reaches the component through the static
 * getAppComponent, which returns null until onCreate has run. MainActivityPresenter's constructor
 * injects itself through it, so that presenter can only be built after this setup.
 */
package tj.arzon.app.app.common.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import java.util.Objects;

import tj.arzon.app.app.di.AppComponent;
import tj.arzon.app.app.di.DaggerAppComponent;
import tj.arzon.app.app.di.modules.ContextModule;

public class App extends Application {
    private static App mApp;
    private static AppComponent sAppComponent;
    private static final String CHANNEL_ID = "AlphaChanel";

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        initDagger();
        createNotificationChannel();
    }

    public static App getInstance() {
        return mApp;
    }

    public static AppComponent getAppComponent() {
        return sAppComponent;
    }

    private void initDagger() {
        // One component is built per process, and ContextModule is handed this application
        // instance rather than an activity.
        sAppComponent = DaggerAppComponent.builder()
                .contextModule(new ContextModule(this))
                .build();
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26 (Oreo). On older versions no channel is
        // registered and only an error line is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @SuppressLint("WrongConstant")
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "mChannel", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            Objects.requireNonNull(mNotificationManager).createNotificationChannel(mChannel);
        } else {
            Log.e("------------>", "Your SDK version is lower than Oreo");
        }
    }
}
