/*
 * A sensor listener for the service that logs a fixed line on each sensor change and ignores
 * accuracy changes. It reads no values from the event.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

final class MagSensorListener implements SensorEventListener {
    final TestService service;

    MagSensorListener(TestService servic) {
        service = servic;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent sensorevent) {
        Log.i("Mag", "-------------");
    }
}
