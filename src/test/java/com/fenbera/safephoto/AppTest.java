/*
 * Drives the app under Robolectric as a user would, with each test starting from the launcher
 * entry through LaunchApp. The tests cover the intrusion record list with its delete, clear and
 * pager views, the launcher-name switcher, and the calculator disguise with its triggers. open()
 * clicks an entry of the start screen and starts the screen that the click asked for, leaving it
 * in screen and its list in list for tap(), answer() and assertRecords(). The tests set state
 * through the "pre_calc" preferences, LitePal rows and two PNG files, then check screens, rows,
 * files and the package manager.
 */
package com.fenbera.safephoto;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenbera.safephoto.jactivity.BaseActivity;
import com.fenbera.safephoto.japplication.PrefKeys;
import com.fenbera.safephoto.jdata.CaptureInfoDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The app's jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /**
     * Prefix of the launcher alias names. Suffix n belongs to row n-1 of the name list: ENTRY+"3"
     * marks row 2 and ENTRY+"2" marks row 1.
     */
    private static final String ENTRY = "com.fenbera.safephoto.jactivity.LuncherActivity";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Instrumentation instrumentation = new Instrumentation();
    private final SharedPreferences preferences = app.getSharedPreferences("pre_calc", 0);
    /**
     * These files are saved in this order, so the new photo gets the higher id and is listed
     * first.
     */
    private final File[] photos = {new File("target/old.png"), new File("target/new.png")};
    private Activity screen;
    private ListView list;

    private void open(int entry, int listId) {
        Activity start = LaunchApp.startApp();
        start.findViewById(entry).performClick();
        // With a user id stored, the app would also start the calculator, which follow() would
        // take first, so the tests that use open() store no id.
        screen = LaunchApp.follow(start);
        // Runs what the new screen posted to the main looper before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        list = screen.findViewById(listId);
    }

    // Intrusion capture records

    /** Saves two records with their photos, or none, then opens the capture record. */
    private void openRecords(boolean withRecords) throws Exception {
        for (int i = 0; withRecords && i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                // An 8×8 PNG, so decodeFile gives each row and page a real bitmap.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            CaptureInfoDB record = new CaptureInfoDB();
            record.setPath(photos[i].getPath());
            record.save();
        }
        open(R.id.tv_capture_record, R.id.lv_capture_record);
    }

    private void assertRecords(int rows, String title) {
        assertEquals(rows, list.getCount());
        // Database rows are counted too, so a deletion must reach the store and not just the list.
        assertEquals(rows, DataSupport.order("id desc").find(CaptureInfoDB.class).size());
        assertEquals(title, ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        // The clear button in the toolbar shows only while there are records.
        assertEquals(rows > 0, screen.findViewById(R.id.toolbar_tv_right).isShown());
    }

    /** Clicks the view, checks the dialog's message and presses the button. */
    private AlertDialog answer(View clicked, int message, int button) {
        clicked.performClick();
        // Takes the dialog that the click opened from Robolectric's record of the latest one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Lets the button's work finish before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void tap(int row) {
        // The row index doubles as the id, since both adapters give positions as ids.
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsListNewestFirstWithPhotos() throws Exception {
        openRecords(true);
        // Row 0 holds photos[1], which was saved last, so the list runs newest first.
        assertEquals(photos[1].getPath(), ((CaptureInfoDB) list.getItemAtPosition(0)).getPath());
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.iv_photo)).getDrawable());
        assertRecords(2, "Intrusion records (2)");
    }

    @Test
    public void tappedRecordShowsInPager() throws Exception {
        openRecords(true);
        tap(1);
        Activity pager = LaunchApp.follow(screen);
        // The pager gets only the tapped photo, photos[0] from row 1, rather than the whole list,
        // and opens it at page 0.
        assertArrayEquals(new String[]{photos[0].getPath()}, pager.getIntent().getStringArrayExtra("intent_images"));
        ViewPager viewPager = pager.findViewById(R.id.vp_images);
        assertEquals(0, viewPager.getCurrentItem());
        assertNotNull(((ImageView) viewPager.getChildAt(0)).getDrawable());
    }

    @Test
    public void deleteRecordAfterCancel() throws Exception {
        openRecords(true);
        // Cancelling keeps both records. Confirming on row 0 then removes the newest record and
        // its file, photos[1], and leaves photos[0].
        answer(list.getChildAt(0).findViewById(R.id.iv_del), R.string.dialog_delete, AlertDialog.BUTTON_NEGATIVE);
        assertRecords(2, "Intrusion records (2)");
        answer(list.getChildAt(0).findViewById(R.id.iv_del), R.string.dialog_delete, AlertDialog.BUTTON_POSITIVE);
        assertTrue(photos[0].exists() && !photos[1].exists());
        assertRecords(1, "Intrusion records (1)");
    }

    @Test
    public void clearRecordsAfterCancel() throws Exception {
        openRecords(true);
        View clear = screen.findViewById(R.id.toolbar_tv_right);
        answer(clear, R.string.dialog_clear_capture, AlertDialog.BUTTON_NEGATIVE);
        assertRecords(2, "Intrusion records (2)");
        answer(clear, R.string.dialog_clear_capture, AlertDialog.BUTTON_POSITIVE);
        assertFalse(photos[0].exists() || photos[1].exists());
        // Once the records are cleared, the title drops its count, as it does with no records at
        // all.
        assertRecords(0, "Intrusion records");
    }

    @Test
    public void noRecordsThenBackIcon() throws Exception {
        openRecords(false);
        assertRecords(0, "Intrusion records");
        screen.findViewById(R.id.toolbar_iv_left).performClick();
        assertTrue(screen.isFinishing());
    }

    // Launcher names and icons

    private boolean marked(int row) {
        // Rows of this list are RadioButtons, so the checked state marks the chosen name.
        return ((RadioButton) list.getChildAt(row)).isChecked();
    }

    @Test
    public void appNamesListedWithStoredThenTappedMarked() {
        // Stored alias 3 should show as row 2, checked before any tap.
        preferences.edit().putString("launcher_classname", ENTRY + "3").commit();
        open(R.id.tv_change_appname, R.id.lv_change_appname);
        assertEquals(14, list.getCount());
        RadioButton notes = (RadioButton) list.getChildAt(2);
        assertEquals("Notes", notes.getText().toString());
        assertNotNull(notes.getCompoundDrawables()[0]);
        assertTrue(marked(2));
        tap(4);
        assertTrue(marked(4) && !marked(2));
        // A tap also records in the preferences that a name was clicked.
        assertTrue(preferences.getBoolean("change_app_click", false));
    }

    @Test
    public void saveEnabledOnlyForAnotherAppName() {
        preferences.edit().putString("launcher_classname", ENTRY + "3").commit();
        open(R.id.tv_change_appname, R.id.lv_change_appname);
        TextView save = screen.findViewById(R.id.toolbar_tv_right);
        // The disabled colour is kept so the test can show that enabling also changes the text
        // colour.
        int disabledColour = save.getCurrentTextColor();
        assertFalse(save.isEnabled());
        tap(4);
        assertTrue(save.isEnabled());
        assertNotEquals(disabledColour, save.getCurrentTextColor());
        // Going back to the stored row disables saving again.
        tap(2);
        assertFalse(save.isEnabled());
    }

    @Test
    public void savingSwitchesLauncherEntry() {
        // No alias is stored here; tapping row 1 picks alias 2.
        open(R.id.tv_change_appname, R.id.lv_change_appname);
        tap(1);
        AlertDialog dialog = answer(screen.findViewById(R.id.toolbar_tv_right), R.string.dialog_change_appname,
                AlertDialog.BUTTON_POSITIVE);
        // The confirm dialog cannot be cancelled.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(screen.isFinishing());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Exactly one launcher entry stays enabled after the switch, and starting the app again
        // uses alias 2.
        assertEquals(1, app.getPackageManager().queryIntentActivities(launcher, 0).size());
        assertEquals(ENTRY + "2", LaunchApp.startApp().getIntent().getComponent().getClassName());
        open(R.id.tv_change_appname, R.id.lv_change_appname);
        // The fresh screen reads the saved alias back and checks row 1.
        assertTrue(marked(1));
    }

    @Test
    public void appNamesBackIcon() {
        open(R.id.tv_change_appname, R.id.lv_change_appname);
        screen.findViewById(R.id.toolbar_iv_left).performClick();
        assertTrue(screen.isFinishing());
    }

    // The privacy disguise

    private void storeUserId() {
        // A stored user id together with shake_to_calc turns the disguise on; without an id, the
        // tests below see no calculator.
        preferences.edit().putString(PrefKeys.KEY_USER_ID, "u1")
                .putBoolean("shake_to_calc", true).commit();
    }

    private boolean calcOpened() {
        // Takes the next started intent off Robolectric's queue, so each call consumes one start.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().endsWith(".CalcActivity");
    }

    private String press(Activity calc, String keys) {
        ViewGroup pad = calc.findViewById(R.id.gl_keys);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                TextView button = (TextView) pad.getChildAt(i);
                // Clicks every button whose first character is the key; with KEYS, each key
                // matches exactly one button.
                if (button.getText().charAt(0) == key) {
                    button.performClick();
                }
            }
        }
        return ((TextView) calc.findViewById(R.id.tv_display)).getText().toString();
    }

    @Test
    public void calculatorComputesAndCloses() {
        storeUserId();
        Activity calc = LaunchApp.follow(LaunchApp.startApp());
        // 12 becomes the result, '+' waits, and 30 followed by '=' gives 42.
        assertEquals("42", press(calc, "12+30="));
        assertEquals("0", press(calc, "C"));
        assertEquals("3.5", press(calc, "7÷2="));
        // After 3.5, with no operator pending, 5 replaces the result. Dividing by 0 then throws
        // inside the calculator, which resets and shows the error text.
        assertEquals("Error", press(calc, "5÷0="));
        // Checks that the calculator's status bar takes colorPrimaryDark.
        assertEquals(app.getColor(R.color.colorPrimaryDark), calc.getWindow().getStatusBarColor());
        calc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(calc.isFinishing());
    }

    @Test
    public void returnFromBackgroundOpensCalculator() {
        LaunchApp.startApp();
        // Without a user id, starting the app shows no calculator.
        assertFalse(calcOpened());
        storeUserId();
        Activity start = LaunchApp.startApp();
        // Once an id is stored, a fresh start opens the calculator.
        assertTrue(calcOpened());
        instrumentation.callActivityOnStop(start);
        // Stopping the only started screen brings the count to 0, the state of an app in the
        // background.
        assertEquals(0, PrefKeys.activeCount);
        // With mIsPausePrivate set, coming back does not open the calculator.
        BaseActivity.mIsPausePrivate = true;
        instrumentation.callActivityOnStart(start);
        assertFalse(calcOpened());
        instrumentation.callActivityOnStop(start);
        BaseActivity.mIsPausePrivate = false;
        instrumentation.callActivityOnStart(start);
        // With the flag cleared, starting again after the count fell to 0 opens the calculator.
        assertTrue(calcOpened());
    }

    @Test
    @Config(instrumentedPackages = "com.fenbera.safephoto.jactivity") // the app then reads Robolectric's clock
    public void shakeOpensCalculator() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Without a user id, the start screen does not register for the accelerometer.
        assertFalse(shadowOf(sensors).hasListener((SensorEventListener) LaunchApp.startApp()));
        storeUserId();
        LaunchApp.startApp();
        // Consumes the calculator start from launching, so only starts caused by shaking are
        // counted below.
        calcOpened();
        // The second reading comes too soon, the third is under the threshold.
        float[] xs = {0, 30, 5, 25};
        // The waits add up on the looper clock, placing the readings at 0, 50, 100 and 200 ms.
        // Only reading 3, x of 25 coming 100 ms after the previous one, opens the calculator.
        long[] waits = {0, 50, 50, 100};
        for (int i = 0; i < xs.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waits[i]));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{xs[i], 0, 0}).build());
            assertEquals("reading " + i, i == 3, calcOpened());
        }
    }

    @Test
    public void foregroundWhileOwnProcessIs() {
        BaseActivity start = (BaseActivity) LaunchApp.startApp();
        assertTrue(start.isAppOnForeground());
        // Marking the app's own process as cached makes the app count as not in the foreground.
        app.getSystemService(ActivityManager.class).getRunningAppProcesses().get(0).importance = IMPORTANCE_CACHED;
        assertFalse(start.isAppOnForeground());
    }
}
