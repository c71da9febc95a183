/*
 * Starts TestService under Robolectric with Bluetooth off and a magnetometer registered. It checks
 * that starting the service turns Bluetooth on, acquires a wake lock and registers a sensor
 * listener, and that destroying the service releases the lock.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class TestServiceTest {

    @Test
    public void theServiceSwitchesBluetoothOnHoldsTheWakeLockAndWatchesTheMagnetometer() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts disabled, so isEnabled() can only be true afterwards if the service
        // switched it on.
        shadowOf(adapter).setEnabled(false);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        // Without a magnetic-field sensor in the shadow manager, there would be no magnetometer
        // for the service to listen to.
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));

        // create() then startCommand with flags 0 and startId 1 runs onCreate and then
        // onStartCommand, in the order the system would.
        ServiceController<TestService> service = Robolectric.buildService(TestService.class).create().startCommand(0, 1);

        assertTrue(adapter.isEnabled());
        // getLatestWakeLock returns the most recently created wake lock, which this test takes to
        // be the service's.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertTrue(shadowOf(sensors).hasListener(null) || !shadowOf(sensors).getListeners().isEmpty());
        service.destroy();
        assertFalse(lock.isHeld());
    }
}
