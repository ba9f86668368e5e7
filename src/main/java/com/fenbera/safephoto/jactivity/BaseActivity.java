/*
 * Base for the app's screens: on creation it registers the activity with the application object,
 * loads the stored user id and vip level from the "pre_calc" preferences, and extends layout into
 * display cutouts on Android P and later. A static counter shared by all subclasses tracks how
 * many activities are started, and forPrivact runs when one starts from a count of zero; it does
 * nothing here and subclasses override it. The setContentView override binds the shared toolbar
 * views, so subclasses must set their layout before using those fields.
 */
package com.fenbera.safephoto.jactivity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbera.safephoto.R;
import com.fenbera.safephoto.japplication.MyApplication;
import com.fenbera.safephoto.japplication.PrefKeys;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    protected SharedPreferences mPreferences;

    protected ImageView toolbar_iv_left, toolbar_iv_right, toolbar_iv_right1;
    protected TextView toolbar_title, toolbar_tv_left, toolbar_tv_right, toolbar_tv_right1;

    /**
     * Subclasses can set this false before calling setContentView to keep the default status bar
     * colour.
     */
    protected boolean mIsStatusBar = true;

    protected String mUserId;

    protected int mUserVip;

    /**
     * Static, so one flag covers every activity; subclasses read it in forPrivact to skip the
     * privacy action.
     */
    public static boolean mIsPausePrivate;

    /**
     * Returns true only when a running process has this package's name and foreground importance;
     * a null process list counts as not foreground.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        mContext = this;
        // Paired with removeActivity in onDestroy, so the application's list tracks only
        // activities that have not been destroyed.
        MyApplication.getInstance().addActivity(this);
        mPreferences = getSharedPreferences("pre_calc", MODE_PRIVATE);
        // An empty user id and a vip level of 0 are the defaults when nothing has been saved.
        mUserId = mPreferences.getString(PrefKeys.KEY_USER_ID, "");
        mUserVip = mPreferences.getInt(PrefKeys.KEY_USER_VIP, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen; held-key repeats fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Android starts the next activity before stopping the previous one, so switching screens
        // moves the count from 1 to 2 to 1 and never reaches zero. Only a start from zero, such as
        // returning from the background, calls forPrivact. A negative count is reset to 0 first.
        if(PrefKeys.activeCount <= 0){
            PrefKeys.activeCount = 0;
            forPrivact();
        }
        PrefKeys.activeCount ++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        PrefKeys.activeCount --;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after inflation so findViewById can see the toolbar; views absent from a layout
        // stay null.
        setToolBar();
    }

    protected void setToolBar() {
        toolbar_iv_left = findViewById(R.id.toolbar_iv_left);
        toolbar_iv_right = findViewById(R.id.toolbar_iv_right);
        toolbar_iv_right1 = findViewById(R.id.toolbar_iv_right1);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_tv_left = findViewById(R.id.toolbar_tv_left);
        toolbar_tv_right = findViewById(R.id.toolbar_tv_right);
        toolbar_tv_right1 = findViewById(R.id.toolbar_tv_right1);

        if (mIsStatusBar) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    public void forPrivact() {
    }
}
