package com.fenbera.safephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbera.safephoto.jdata.CaptureInfoDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureRecordTest {

    private final File[] photos = new File[2];
    private Activity screen;

    /** Saves a record with a photo file for each name, then opens the screen from the app's start. */
    private void open(String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            photos[i] = new File(RuntimeEnvironment.getApplication().getFilesDir(), names[i]);
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            CaptureInfoDB record = new CaptureInfoDB();
            record.setPath(photos[i].getPath());
            record.save();
        }
        Activity start = LaunchApp.startApp();
        start.findViewById(R.id.tv_capture_record).performClick();
        screen = LaunchApp.follow(start);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) screen.findViewById(R.id.lv_capture_record);
    }

    private String title() {
        return ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private boolean clearShown() {
        return screen.findViewById(R.id.toolbar_tv_right).getVisibility() == View.VISIBLE;
    }

    /** Answers the dialog that the click opened, after checking its message. */
    private void answer(View clicked, int message, int button) {
        clicked.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows() {
        return DataSupport.order("id desc").find(CaptureInfoDB.class).size();
    }

    @Test
    public void listsNewestFirstWithPhotoAndCount() throws Exception {
        open("old.png", "new.png");
        ViewGroup row = (ViewGroup) list().getChildAt(0);
        assertEquals(photos[1].getPath(), ((CaptureInfoDB) list().getItemAtPosition(0)).getPath());
        assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_photo)).getDrawable()).getBitmap());
        assertNotNull(row.findViewById(R.id.iv_del));
        assertEquals("Intrusion capture record (2)", title());
        assertTrue(clearShown());
    }

    @Test
    public void emptyListHasPlainTitleAndNoClear() throws Exception {
        open();
        assertEquals(0, list().getCount());
        assertEquals("Intrusion capture record", title());
        assertFalse(clearShown());
    }

    @Test
    public void tappingRowShowsItsPhotoInPager() throws Exception {
        open("old.png", "new.png");
        list().performItemClick(list().getChildAt(1), 1, 1);
        Activity pager = LaunchApp.follow(screen);
        assertArrayEquals(new String[]{photos[0].getPath()}, pager.getIntent().getStringArrayExtra("intent_images"));
        assertEquals(1, pager.getIntent().getIntExtra("intent_position", -1));
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.vp_images);
        assertEquals(0, viewPager.getCurrentItem());
        assertNotNull(((ImageView) viewPager.getChildAt(0)).getDrawable());
    }

    @Test
    public void deleteOneAsksThenRemovesFileRowAndItem() throws Exception {
        open("old.png", "new.png");
        answer(list().getChildAt(0).findViewById(R.id.iv_del), R.string.dialog_delete, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list().getCount());
        answer(list().getChildAt(0).findViewById(R.id.iv_del), R.string.dialog_delete, DialogInterface.BUTTON_POSITIVE);
        assertFalse(photos[1].exists());
        assertTrue(photos[0].exists());
        assertEquals(1, rows());
        assertEquals(1, list().getCount());
        assertEquals("Intrusion capture record (1)", title());
    }

    @Test
    public void clearAllAsksThenRemovesEverything() throws Exception {
        open("old.png", "new.png");
        View clear = screen.findViewById(R.id.toolbar_tv_right);
        answer(clear, R.string.dialog_clear_capture, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list().getCount());
        answer(clear, R.string.dialog_clear_capture, DialogInterface.BUTTON_POSITIVE);
        assertFalse(photos[0].exists() || photos[1].exists());
        assertEquals(0, rows());
        assertEquals(0, list().getCount());
        assertEquals("Intrusion capture record", title());
        assertFalse(clearShown());
    }

    @Test
    public void backIconClosesScreen() throws Exception {
        open();
        screen.findViewById(R.id.toolbar_iv_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
