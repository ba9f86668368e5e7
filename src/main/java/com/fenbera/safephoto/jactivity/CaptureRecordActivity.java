/*
 * Lists stored intrusion capture records with the newest first, opens a tapped record's image in
 * the pager screen, and deletes either one record or all of them, together with their files.
 * Records are reloaded from the database on every resume and passed to the adapter. The toolbar
 * title shows the count, and the clear button is visible only while records exist. Both delete and
 * clear run only after the user confirms a dialog.
 */
package com.fenbera.safephoto.jactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbera.safephoto.R;
import com.fenbera.safephoto.jdata.CaptureInfoDB;
import com.fenbera.safephoto.jutil.DialogUtils;
import ui.list.base.adapter.CaptureRecordAdapter;
import ui.list.base.adapter.listener.item.OnItemViewClickListener;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CaptureRecordActivity extends BaseActivityForPrivacy {

    private List<CaptureInfoDB> records;
    private CaptureRecordAdapter recordAdapter;
    private ListView listView;
    /**
     * Row chosen with the delete icon, kept in a field so the dialog's confirm handler can read it
     * later.
     */
    private int selectedPosition;

    /**
     * records is still null at this point; the adapter receives the loaded list in onResume.
     */
    private void findById() {
        toolbar_iv_left.setVisibility(View.VISIBLE);
        toolbar_tv_right.setText(R.string.clear_message);
        listView = findViewById(R.id.lv_capture_record);
        recordAdapter = new CaptureRecordAdapter(mContext, records);
        listView.setAdapter(recordAdapter);
    }

    private void onClickListener() {
        toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a synthetic back press so the toolbar arrow goes through the same
                // onKeyDown path as the hardware key, which finishes the screen.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                onKeyDown(KeyEvent.KEYCODE_BACK, event);
            }
        });
        toolbar_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's list rather than from records, so the index matches the
                // row that was tapped.
                CaptureInfoDB info = recordAdapter.getDataList().get(position);

                Intent intent = new Intent(mContext, GestureImagePagerActivity.class);
                Bundle bundle = new Bundle();
                // Only the tapped image is passed, so the pager gets a one-item array, while the
                // position sent is the row's index in the full list.
                bundle.putStringArray("intent_images", new String[]{info.getPath()});
                bundle.putInt("intent_position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recordAdapter.setOnItemViewClickListener(R.id.iv_del, new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(View parent, View view, Integer position, Object o) {
                selectedPosition = position;
                showDeleteDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_record);
        findById();
        onClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ordering by id descending puts the most recently saved capture at the top.
        records = DataSupport.order("id desc").find(CaptureInfoDB.class);
        if (records.size() > 0) {
            toolbar_title.setText(getResources().getString(R.string.intrusion_capture_record_with_count, records.size()));
            toolbar_tv_right.setVisibility(View.VISIBLE);
        } else {
            toolbar_title.setText(R.string.intrusion_capture_record);
            toolbar_tv_right.setVisibility(View.GONE);
        }
        recordAdapter.setDataList(records);
    }

    private void showClearDialog() {
        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(mContext);
        builder.setMessage(R.string.dialog_clear_capture)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Image files are removed before the table is emptied; the result of each
                        // file delete is ignored and does not stop the loop.
                        for (CaptureInfoDB record : records) {
                            File file = new File(record.getPath());
                            file.delete();
                        }
                        DataSupport.deleteAll(CaptureInfoDB.class);
                        recordAdapter.setDataList(null);
                        // The toolbar is returned to its empty state here directly, without
                        // reloading records.
                        toolbar_title.setText(R.string.intrusion_capture_record);
                        toolbar_tv_right.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(mContext);
        builder.setMessage(R.string.dialog_delete)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Uses the selectedPosition saved when the delete icon was tapped, then
                        // removes the file, the database row by id, and the adapter row, in that
                        // order.
                        CaptureInfoDB info = recordAdapter.getDataList().get(selectedPosition);
                        File file = new File(info.getPath());
                        file.delete();
                        DataSupport.delete(CaptureInfoDB.class, info.getID());
                        recordAdapter.removeItem(selectedPosition);
                        // Applies the same title and button rule as onResume to the count left in
                        // records.
                        if (records.size() > 0) {
                            toolbar_title.setText(getResources().getString(R.string.intrusion_capture_record_with_count, records.size()));
                            toolbar_tv_right.setVisibility(View.VISIBLE);
                        } else {
                            toolbar_title.setText(R.string.intrusion_capture_record);
                            toolbar_tv_right.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
