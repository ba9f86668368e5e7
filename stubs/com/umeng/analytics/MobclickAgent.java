/*
 * Plain stand-in for the analytics service's MobclickAgent: its served builds cannot run here, and
 * it reports to its vendor's servers. It sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
