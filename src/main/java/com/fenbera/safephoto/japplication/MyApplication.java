/*
 * At process start, stores the application in a static field for getInstance(), which returns null
 * until then, and initialises LitePal, which later database calls need. addActivity and
 * removeActivity keep a list of the activities that callers register.
 */
package com.fenbera.safephoto.japplication;

import android.app.Activity;
import android.app.Application;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the list of live screens and initialises the database.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
