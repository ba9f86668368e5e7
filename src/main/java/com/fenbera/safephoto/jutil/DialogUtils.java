/*
 * Holds static helpers: one returns a plain AlertDialog builder for the given context, and two
 * switch a component's enabled state through the package manager.
 */
package com.fenbera.safephoto.jutil;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Builds the screens' dialogs and switches components, such as launcher entries, on and off.
 */
public class DialogUtils {

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static void disableComponent(Context context, ComponentName componentName) {
        // DONT_KILL_APP lets the change apply without stopping the running app; the setting stays
        // until it is changed again.
        context.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static void enableComponent(Context context, ComponentName componentName) {
        context.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
