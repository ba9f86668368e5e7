/*
 * Lets the user choose which of fourteen launcher entries represents the app on the home screen,
 * each with its own name and icon. The list is built in a fixed order, and the entry whose class
 * name matches the saved "launcher_classname" becomes both the original and the selected index.
 * Saving is enabled only when the selection differs from the original. On save, StartActivity and
 * every listed entry are disabled, the chosen entry is stored and enabled, and a non-cancelable
 * dialog then closes the screen.
 */
package com.fenbera.safephoto.jactivity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbera.safephoto.R;
import com.fenbera.safephoto.jdata.ChangeAppInfo;
import com.fenbera.safephoto.jutil.DialogUtils;
import ui.list.base.adapter.ChangeAppnameAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChangeAppnameActivity extends BaseActivityForPrivacy {

    private List<ChangeAppInfo> appInfos = new ArrayList<>();
    /**
     * -1 means no listed entry matched the saved class name.
     */
    private int originalIndex = -1;
    private int selectedIndex = -1;
    private ChangeAppnameAdapter appAdapter;
    private ListView listView;

    private void findById() {
        toolbar_title.setText(R.string.change_appname);
        toolbar_iv_left.setVisibility(View.VISIBLE);
        toolbar_tv_right.setText(R.string.save);
        // Save starts disabled and is turned on only by a list tap that moves away from the
        // original entry.
        toolbar_tv_right.setEnabled(false);
        toolbar_tv_right.setVisibility(View.VISIBLE);
        listView = findViewById(R.id.lv_change_appname);
        appAdapter = new ChangeAppnameAdapter(mContext, appInfos);
        listView.setAdapter(appAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_appname);
        findById();
        onClickListener();
        initAppInfos();
        // Records that this screen has been opened; commit writes the value synchronously.
        mPreferences.edit().putBoolean("change_app_click", true).commit();
    }

    private void onClickListener() {
        toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                onKeyDown(KeyEvent.KEYCODE_BACK, event);
            }
        });

        toolbar_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String startClassName = "com.fenbera.safephoto.jactivity.StartActivity";

                // Disable StartActivity
                ComponentName startAct = new ComponentName(mContext, startClassName);
                DialogUtils.disableComponent(mContext, startAct);

                // Disable previous launcher
                for (ChangeAppInfo info : appInfos) {
                    ComponentName previousCom = new ComponentName(mContext, info.getActivityClassName());
                    DialogUtils.disableComponent(mContext, previousCom);
                }

                // initAppInfos matches this stored class name on the next visit to find the
                // original index.
                mPreferences.edit().putString("launcher_classname", appInfos.get(selectedIndex).getActivityClassName()).commit();
                ComponentName currentCom = new ComponentName(mContext, appInfos.get(selectedIndex).getActivityClassName());
                // Enabling happens after the loop, which also disabled the chosen entry, so among
                // StartActivity and the listed entries only this one ends up enabled.
                DialogUtils.enableComponent(mContext, currentCom);
                showChangeDialog();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                appAdapter.setSelectedIndex(selectedIndex);
                // Tapping the original entry again disables save, so a save always changes the
                // launcher entry.
                if (selectedIndex == originalIndex) {
                    toolbar_tv_right.setEnabled(false);
                } else {
                    toolbar_tv_right.setEnabled(true);
                }
            }
        });
    }

    private void initAppInfos() {
        // Order matters because adapter positions index straight into this list. Entries 8 to 14
        // reuse the second name string, each with its own icon.
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity", getResources().getString(R.string.app_name1), R.mipmap.ic_launcher));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity2", getResources().getString(R.string.app_name2), R.mipmap.ic_launcher2));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity3", getResources().getString(R.string.app_name3), R.mipmap.ic_launcher3));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity4", getResources().getString(R.string.app_name4), R.mipmap.ic_launcher4));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity5", getResources().getString(R.string.app_name5), R.mipmap.ic_launcher5));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity6", getResources().getString(R.string.app_name6), R.mipmap.ic_launcher6));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity7", getResources().getString(R.string.app_name7), R.mipmap.ic_launcher7));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity8", getResources().getString(R.string.app_name2), R.mipmap.ic_launcher8));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity9", getResources().getString(R.string.app_name2), R.mipmap.ic_launcher9));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity10", getResources().getString(R.string.app_name2), R.mipmap.ic_launcher10));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity11", getResources().getString(R.string.app_name2), R.mipmap.ic_launcher11));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity12", getResources().getString(R.string.app_name2), R.mipmap.ic_launcher12));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity13", getResources().getString(R.string.app_name2), R.mipmap.ic_launcher13));
        appInfos.add(new ChangeAppInfo(getPackageName() + ".jactivity.LuncherActivity14", getResources().getString(R.string.app_name2), R.mipmap.ic_launcher14));
        String currentClassName = mPreferences.getString("launcher_classname", "");
        // The first match wins; with no match, originalIndex stays -1.
        for (int i = 0; i < appInfos.size(); i++) {
            if (appInfos.get(i).getActivityClassName().equals(currentClassName)) {
                originalIndex = i;
                break;
            }
        }
        // Selected and original indexes start equal, which keeps save disabled until the user taps
        // a different row.
        selectedIndex = originalIndex;
        appAdapter.setSelectedIndex(selectedIndex);
    }

    private void showChangeDialog() {
        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(mContext);
        builder.setMessage(R.string.dialog_change_appname)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The dialog cannot be cancelled, so the screen closes only after the user
                        // confirms the message.
                        finish();
                    }
                })
                .setCancelable(false);
        builder.create().show();
    }
}
