/*
 * Adds shake detection to the base screen: when the "shake_to_calc" preference is on,
 * accelerometer readings are sampled, and a fast enough shake calls forPrivact. forPrivact also
 * runs when the app returns to the foreground, and it opens CalcActivity when a user id is stored
 * and the shared pause flag is clear.
 */
package com.fenbera.safephoto.jactivity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

public class BaseActivityForPrivacy extends BaseActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Shake threshold in the scaled units computed below. It is raised to 2000 when the device
     * brand contains "oppo", and because it is static the change applies to every subclass.
     */
    private static int SPEED_SHRESHOLD = 1000;
    private static final int UPTATE_INTERVAL_TIME = 100;

    @Override
    public void forPrivact() {
        super.forPrivact();
        //判断是否能执行跳转操作
        if (mIsPausePrivate) {
            return;
        }

        // A stored user id means the disguise calculator screen is shown
        if (!TextUtils.isEmpty(mUserId)) {
            Intent intent = new Intent(mContext, CalcActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.BRAND.toLowerCase().contains("oppo")){
            SPEED_SHRESHOLD = 2000;
        }
        sensorManager  = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so changing the preference takes effect the next time a screen
        // comes back.
        boolean enabled = mPreferences.getBoolean("shake_to_calc", false);
        if (enabled) {
            if (null!= sensor) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        else {
            sensorManager.unregisterListener(this);
        }
    }

    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastUpdateTime;

        // Readings closer than 100 ms apart are dropped. The first reading is compared against
        // zero values over a very large time gap, so in practice it only seeds the last values.
        if (diffTime < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Change in the acceleration vector divided by elapsed ms, times 10000. Deltas of 6, 8, 0
        // over 100 ms give 10 / 100 * 10000 = 1000, which meets the default threshold; deltas of
        // 3, 4, 0 give 500, which does not.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;

        if (speed >= SPEED_SHRESHOLD) {
            forPrivact();
        }
    }
}
