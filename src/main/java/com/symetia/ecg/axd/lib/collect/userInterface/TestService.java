/*
 * Keeps a Bluetooth adapter and a magnetic field sensor listener alive for the service's lifetime,
 * while a wake lock keeps the device awake. onCreate sets up the adapter, the wake lock and the
 * sensor listener. onDestroy releases the wake lock, unregisters the sensor listener and the event
 * receiver, and destroys the adapter. The Bluetooth connect callbacks are empty.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

public class TestService extends Service implements BluetoothIBridgeAdapter.EventReceiver {
  static double lastSensorValue;
  private BluetoothIBridgeAdapter bridgeAdapter;
  private IBinder binder = new LocalBinder();
  private int startCounter = 0;
  private double sampleValue = 0.0D;
  private Sensor sensor;
  private SensorManager sensorManager;
  private MagSensorListener sensorListener;
  private PowerManager.WakeLock wakeLock;

  public void onCreate() {
    super.onCreate();

    // Any adapter returned for a null context is destroyed before one is obtained with this
    // service as its context.
    BluetoothIBridgeAdapter adapter = BluetoothIBridgeAdapter.getInstance((Context) null);
    if (adapter != null) {
      adapter.destroy();
    }

    this.bridgeAdapter = BluetoothIBridgeAdapter.getInstance(this);
    if (!this.bridgeAdapter.isEnabled()) {
      this.bridgeAdapter.enable();
    }

    // Matched by unregisterEventReceiver in onDestroy, which runs before the adapter is destroyed.
    this.bridgeAdapter.registerEventReceiver((BluetoothIBridgeAdapter.EventReceiver) this);
    PowerManager pm = (PowerManager) getSystemService("power");
    // SCREEN_DIM_WAKE_LOCK keeps the CPU on with the screen dimmed until onDestroy releases it.
    this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
    this.wakeLock.acquire();
    Log.i("TestService", "onCreate");

    // 注册磁力传感器触发事件
    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    sensorListener = new MagSensorListener(this);
    // Readings arrive at MagSensorListener at SENSOR_DELAY_NORMAL until onDestroy unregisters it.
    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
  }

  public void onDestroy() {
    Log.i("TestService", "onDestroy");
    // Released only while held, and the field is then cleared so it is not released twice.
    if (this.wakeLock != null && this.wakeLock.isHeld()) {
      this.wakeLock.release();
      this.wakeLock = null;
    }

    sensorManager.unregisterListener(sensorListener);
    this.bridgeAdapter.unregisterEventReceiver(this);
    this.bridgeAdapter.destroy();
    super.onDestroy();
  }

  /**
   * LocalBinder declares no methods, so bound clients receive a handle with nothing to call.
   */
  public IBinder onBind(Intent intent) {
    return this.binder;
  }

  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.i("TestService", "Received start id " + startId + ": " + intent);
    // START_STICKY: the system recreates the service after killing it and calls this with a null
    // intent.
    return START_STICKY;
  }

  public void onDeviceConnected(BluetoothIBridgeDevice device) {
  }

  public void onDeviceConnectFailed(BluetoothIBridgeDevice device, String error) {
  }

  public final class LocalBinder extends Binder {

  }
}
