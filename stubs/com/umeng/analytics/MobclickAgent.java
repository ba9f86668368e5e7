/*
 * Plain stand-in for the analytics service's MobclickAgent, whose served builds cannot run here and
 * which reports to its vendor's servers: it sends nothing and only logs each screen's resume and pause.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
