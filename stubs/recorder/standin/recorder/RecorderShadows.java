// Part of the recorder stand-in (see Recorder): the Robolectric shadows that join it to Android's
// Bluetooth. Adapter: a discovery sends ACTION_DISCOVERY_STARTED, finds the installed recorder
// (ACTION_FOUND) and ends with ACTION_DISCOVERY_FINISHED after 12 s, or at once when cancelled, as
// Android does. Socket: an RFCOMM socket to the recorder's address connects to it and its streams are
// the recorder's (the link's ACL broadcasts come from Recorder). Tests name both in @Config(shadows = ...).
package standin.recorder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RecorderShadows {
    private RecorderShadows() {
    }

    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        /** How long Android's discovery runs (inquiry and name requests) when nothing cancels it. */
        private static final long DISCOVERY_MILLIS = 12_000;
        private final Handler main = new Handler(Looper.getMainLooper());

        @Implementation
        @Override
        protected boolean startDiscovery() {
            if (isDiscovering()) {
                return true;
            }
            super.startDiscovery();
            send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
            final Recorder recorder = Recorder.current;
            if (recorder != null) {
                main.postDelayed(() -> {
                    Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
                    found.putExtra(BluetoothDevice.EXTRA_DEVICE, recorder.device());
                    found.putExtra(BluetoothDevice.EXTRA_NAME, Recorder.NAME);
                    RuntimeEnvironment.getApplication().sendBroadcast(found);
                }, this, 300);
            }
            main.postDelayed(this::cancelDiscovery, this, DISCOVERY_MILLIS);
            return true;
        }

        @Implementation
        @Override
        protected boolean cancelDiscovery() {
            if (isDiscovering()) {
                super.cancelDiscovery();
                main.removeCallbacksAndMessages(this);   // what this discovery would still have found
                send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            }
            return true;
        }

        private void send(Intent intent) {
            main.post(() -> RuntimeEnvironment.getApplication().sendBroadcast(intent));
        }
    }

    @Implements(BluetoothSocket.class)
    public static class Socket {
        private Recorder.Session session;

        @Implementation
        protected void connect() throws IOException {
            Recorder recorder = Recorder.current;
            if (recorder == null) {
                throw new IOException("no recorder in range");
            }
            session = recorder.connect();
        }

        @Implementation
        protected boolean isConnected() {
            return session != null && !session.closed;
        }

        @Implementation
        protected InputStream getInputStream() throws IOException {
            if (session == null) {
                throw new IOException("socket not connected");
            }
            return session.toApp;
        }

        @Implementation
        protected OutputStream getOutputStream() throws IOException {
            if (session == null) {
                throw new IOException("socket not connected");
            }
            return session.fromApp;
        }

        @Implementation
        protected BluetoothDevice getRemoteDevice() {
            Recorder recorder = Recorder.current;
            return recorder == null ? null : recorder.device();
        }

        @Implementation
        protected void close() throws IOException {
            if (session != null) {
                session.end();
                session = null;
            }
        }
    }
}
