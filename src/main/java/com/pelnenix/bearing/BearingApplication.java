/*
 * Keeps the application object and the resumed activity in static fields, filled by activity
 * lifecycle callbacks registered in onCreate, so code without a context can reach either.
 * getInstance is null before onCreate; getCurrentActivity is null while no activity is resumed, as
 * between one activity's pause and the next one's resume.
 */
package com.pelnenix.bearing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class BearingApplication extends Application {
    private static BearingApplication instance;
    private static Activity currentActivity;

    public static BearingApplication getInstance() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // If another activity has resumed since, this check stops the paused one from
                // clearing the newer value.
                if (currentActivity == activity) currentActivity = null;
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}
