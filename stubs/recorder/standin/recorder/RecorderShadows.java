// Part of the recorder stand-in (see Recorder): the Robolectric shadows that join it to Android's
// Bluetooth. Adapter: a discovery finds the installed recorder (ACTION_FOUND, then
// ACTION_DISCOVERY_FINISHED). Socket: an RFCOMM socket to the recorder's address connects to it and
// its streams are the recorder's. Tests name both in @Config(shadows = ...).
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
        @Implementation
        @Override
        protected boolean startDiscovery() {
            boolean started = super.startDiscovery();
            final Recorder recorder = Recorder.current;
            if (recorder != null) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
                    found.putExtra(BluetoothDevice.EXTRA_DEVICE, recorder.device());
                    found.putExtra(BluetoothDevice.EXTRA_NAME, Recorder.NAME);
                    RuntimeEnvironment.getApplication().sendBroadcast(found);
                }, 300);
            }
            return started;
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
                session.close();
                session = null;
            }
        }
    }
}
