// Stand-in for the Bluetooth 12-lead ECG recorder (model 1612, firmware 2.16, 8 leads at 500 Hz, 16
// samples a lead in each 267-byte AA 58 packet, 32 packets a second), which is a device and cannot be
// had. It is a bonded device under Robolectric's Bluetooth shadows (see RecorderShadows): the app's
// RFCOMM socket to it reaches this class (Android's ACL_CONNECTED when the link comes up, ACL_DISCONNECTED
// when it goes down), which answers the commands with the replies the SDK parses
// (version AA 55 86, status AA 55 8C, collect info AA 55 81, end AA 55 82, Holter AA 55 87, firmware
// upgrade 8B/'C'/ACK/AA 55 8D) and streams packets of a generated ECG with a known heart rate.
package standin.recorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import testsupport.SyntheticEcg;

public final class Recorder {
    public static final String ADDRESS = "00:15:83:16:12:01";
    public static final String NAME = "CC1612-0001";
    public static final int PACKET_LENGTH = 267;
    public static final int SAMPLES_PER_PACKET = 16;
    /** The app's lead order in a packet: I, II, V1..V6 (SyntheticEcg's leads 0, 1, 6..11). */
    private static final int[] LEADS = {0, 1, 6, 7, 8, 9, 10, 11};

    static volatile Recorder current;

    private final int heartRate;
    private final BluetoothDevice device;
    private int major = 2;
    private int minor = 16;
    private int packetIntervalMillis = 20;

    private Session session;
    private final Set<Integer> dropOnce = Collections.synchronizedSet(new HashSet<>());
    private final List<byte[]> commands = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> lostRequests = Collections.synchronizedList(new ArrayList<>());
    private volatile byte[] holterCommand;
    private volatile boolean holterRunning;
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private volatile boolean firmwareComplete;
    private int upgradeStarts;
    private volatile int packetsSent;

    private Recorder(int heartRate, BluetoothDevice device) {
        this.heartRate = heartRate;
        this.device = device;
    }

    /**
     * Switches Bluetooth on, makes the recorder a bonded device the SDK accepts (name with the
     * model, address "00:...") and lets the app's sockets reach it. Returns the device.
     */
    public static BluetoothDevice install(int heartRate) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(NAME);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        Recorder recorder = new Recorder(heartRate, device);
        current = recorder;
        return device;
    }

    public static Recorder get() {
        return current;
    }

    /** Removes the recorder and ends its connection. */
    public static void uninstall() {
        Recorder recorder = current;
        current = null;
        if (recorder != null) {
            recorder.disconnect();
        }
    }

    public BluetoothDevice device() {
        return device;
    }

    public int heartRate() {
        return heartRate;
    }

    /** The firmware version the recorder reports, e.g. 2.17. */
    public Recorder firmwareVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
        return this;
    }

    /** Leaves out the packet with this sequence number the first time it is due (a lost packet). */
    public Recorder dropOnce(int sequence) {
        dropOnce.add(sequence & 0xFF);
        return this;
    }

    /** Every frame the app has written, in order. */
    public List<byte[]> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** The sequence numbers the app asked to be sent again (AA 58 seq 01 xor CB). */
    public List<Integer> lostRequests() {
        synchronized (lostRequests) {
            return new ArrayList<>(lostRequests);
        }
    }

    /** The 31-byte Holter command last received, or null. */
    public byte[] holterCommand() {
        return holterCommand;
    }

    public boolean isStreaming() {
        Session s = session;
        return s != null && s.streaming;
    }

    public int packetsSent() {
        return packetsSent;
    }

    /** The firmware image received in the last upgrade; complete once the device has confirmed it. */
    public byte[] receivedFirmware() {
        synchronized (firmware) {
            return firmware.toByteArray();
        }
    }

    public boolean isFirmwareComplete() {
        return firmwareComplete;
    }

    // ---- the connection (RecorderShadows.Socket) ----

    synchronized Session connect() {
        boolean linked = session != null && !session.closed;
        if (session != null) {
            session.close();
        }
        session = new Session();
        if (!linked) {
            announce(BluetoothDevice.ACTION_ACL_CONNECTED);
        }
        return session;
    }

    synchronized void disconnect() {
        if (session != null) {
            end(session);
        }
    }

    /** Ends a connection; when it held the link, the link goes down. */
    synchronized void end(Session ending) {
        ending.close();
        if (ending == session) {
            session = null;
            announce(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        }
    }

    /** Android's report of the link to the recorder: not sticky, with the device, on the main thread. */
    private void announce(String action) {
        Intent intent = new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(intent));
    }

    /** One RFCOMM connection: the app's input and output streams. */
    final class Session {
        final ByteQueueInputStream toApp = new ByteQueueInputStream();
        final OutputStream fromApp = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (closed) {
                    throw new IOException("socket closed");
                }
                received(Arrays.copyOfRange(b, off, off + len));
            }
        };
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        private final byte[][] sent = new byte[256][];
        volatile boolean streaming;
        volatile boolean closed;
        private Thread streamer;
        private int sequence;
        private long sampleIndex;
        private volatile boolean upgrading;
        private volatile boolean bootLoader;
        private volatile boolean blockSeen;

        /** The app closed its socket. */
        void end() {
            Recorder.this.end(this);
        }

        void close() {
            closed = true;
            streaming = false;
            toApp.close();
        }

        /** A block is written to flash before it is acknowledged; the device takes a moment for that. */
        private void ackAfterFlashWrite() {
            Thread writing = new Thread(() -> {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                if (!closed) {
                    reply((byte) 0x06);
                }
            }, "recorder-flash");
            writing.setDaemon(true);
            writing.start();
        }

        private void reply(int... values) {
            byte[] frame = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                frame[i] = (byte) values[i];
            }
            toApp.feed(frame);
        }

        private synchronized void received(byte[] data) {
            if (upgrading) {
                upgradeData(data);
                return;
            }
            pending.write(data, 0, data.length);
            byte[] all = pending.toByteArray();
            int at = 0;
            while (at < all.length) {
                int length = frameLength(all, at);
                if (length == 0) {
                    at++;
                    continue;
                }
                if (length < 0 || at + length > all.length) {
                    break;
                }
                byte[] frame = Arrays.copyOfRange(all, at, at + length);
                commands.add(frame);
                command(frame);
                at += length;
            }
            pending.reset();
            pending.write(all, at, all.length - at);
        }

        /** 0 when no frame starts here, -1 when one starts but is not complete yet. */
        private int frameLength(byte[] all, int at) {
            if ((all[at] & 0xFF) != 0xAA) {
                return 0;
            }
            if (at + 4 > all.length) {
                return -1;
            }
            int second = all[at + 1] & 0xFF;
            if (second == 0x58) {
                return 6;
            }
            if (second != 0x55) {
                return 0;
            }
            int command = all[at + 2] & 0xFF;
            if (command == 0xAA) {
                return 7;            // the 1.x version query, AA 55 AA 08 00 00 5D
            }
            if (command == 0x0D) {
                return (all[at + 3] & 0xFF) + 7;   // AT command frame
            }
            if (command == 0x0B) {
                return 15;           // upgrade start
            }
            // AA 55 cmd len xor payload[len] xor CB
            return (all[at + 3] & 0xFF) + 6 + ((all[at + 3] & 0xFF) > 0 ? 1 : 0);
        }

        private void command(byte[] frame) {
            int second = frame[1] & 0xFF;
            if (second == 0x58) {
                if ((frame[3] & 0xFF) == 0x01) {
                    int seq = frame[2] & 0xFF;
                    lostRequests.add(seq);
                    byte[] packet = sent[seq];
                    if (packet != null) {
                        toApp.feed(packet);
                    }
                }
                return;                  // AA 58 00 00 00 CB is the keep-alive
            }
            switch (frame[2] & 0xFF) {
                case 0x06:               // version
                    toApp.feed(versionReply());
                    break;
                case 0x0C:               // status: 00 app, 01 boot, 02 Holter running
                    reply((byte) 0xAA, 0x55, (byte) 0x8C, 0x02, (byte) 0x8E, 0x00, (byte) (holterRunning ? 2 : 0), 0x00, (byte) 0xCB);
                    break;
                case 0x01:               // collect info / start: 2.x data at 500 Hz, then the stream
                    reply((byte) 0xAA, 0x55, (byte) 0x81, 0x03, (byte) 0x82, 0x02, 0x00, 0x01, (byte) 0xCB);
                    startStreaming();
                    break;
                case 0x02:               // end
                    streaming = false;
                    reply((byte) 0xAA, 0x55, (byte) 0x82, 0x00, (byte) 0x82, (byte) 0xCB);
                    break;
                case 0x07:               // Holter: the patient and the start time
                    holterCommand = frame;
                    holterRunning = true;
                    reply((byte) 0xAA, 0x55, (byte) 0x87, 0x01, (byte) 0x86, 0x00, 0x00, (byte) 0xCB);
                    break;
                case 0x0B:               // firmware upgrade start
                    upgradeStart();
                    break;
                default:
                    break;
            }
        }

        private byte[] versionReply() {
            byte[] r = new byte[17];
            r[0] = (byte) 0xAA;
            r[1] = 0x55;
            r[2] = (byte) 0x86;
            r[3] = 0x0A;
            r[4] = (byte) (r[2] ^ r[3]);
            r[6] = 0x01;                 // device code
            r[9] = (byte) major;
            r[10] = (byte) minor;
            r[15] = r[5];
            for (int i = 6; i < 15; i++) {
                r[15] ^= r[i];
            }
            r[16] = (byte) 0xCB;
            return r;
        }

        private void startStreaming() {
            if (streaming) {
                return;
            }
            streaming = true;
            streamer = new Thread(() -> {
                try {
                    Thread.sleep(100);   // the collect-info reply goes out on its own first
                } catch (InterruptedException e) {
                    return;
                }
                while (streaming && !closed) {
                    byte[] packet = packet(sequence, sampleIndex);
                    sent[sequence] = packet;
                    if (!dropOnce.remove(sequence)) {
                        toApp.feed(packet);
                    }
                    packetsSent++;
                    sequence = (sequence + 1) & 0xFF;
                    sampleIndex += SAMPLES_PER_PACKET;
                    try {
                        Thread.sleep(packetIntervalMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "recorder-stream");
            streamer.setDaemon(true);
            streamer.start();
        }

        // ---- firmware upgrade: 8B acknowledgement, 'C', 133-byte blocks answered by 0x06, EOT ----

        private void upgradeStart() {
            upgradeStarts++;
            reply((byte) 0xAA, 0x55, (byte) 0x8B, 0x01, (byte) 0x8A, 0x00, 0x00, (byte) 0xCB);
            // Running the application (status 00), the first start only switches to the boot loader;
            // the boot loader answers the next start, then asks for the blocks with 'C' on its own,
            // again each second until the first block comes (XMODEM-CRC).
            if (!bootLoader) {
                bootLoader = true;
                return;
            }
            synchronized (firmware) {
                firmware.reset();
            }
            firmwareComplete = false;
            blockSeen = false;
            upgrading = true;
            Thread asking = new Thread(() -> {
                try {
                    Thread.sleep(100);
                    while (upgrading && !blockSeen && !closed) {
                        reply('C');
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    // the connection ended
                }
            }, "recorder-xmodem-c");
            asking.setDaemon(true);
            asking.start();
        }

        private final ByteArrayOutputStream block = new ByteArrayOutputStream();

        private void upgradeData(byte[] data) {
            block.write(data, 0, data.length);
            byte[] all = block.toByteArray();
            int at = 0;
            while (at < all.length) {
                int first = all[at] & 0xFF;
                if (first == 0x04) {                     // EOT: the image is complete
                    at++;
                    upgrading = false;
                    bootLoader = false;   // the new firmware starts
                    firmwareComplete = true;
                    reply((byte) 0x06);
                    reply((byte) 0xAA, 0x55, (byte) 0x8D, 0x01, (byte) 0x8C, 0x00, (byte) 0xFF, (byte) 0xCB);
                    continue;
                }
                if (first == 0xAA) {                     // a command during the upgrade (e.g. a second start)
                    upgrading = false;
                    block.reset();
                    received(Arrays.copyOfRange(all, at, all.length));
                    return;
                }
                if (first != 0x01) {
                    at++;
                    continue;
                }
                if (at + 133 > all.length) {
                    break;
                }
                byte[] payload = Arrays.copyOfRange(all, at + 3, at + 131);
                int crc = ((all[at + 131] & 0xFF) << 8) | (all[at + 132] & 0xFF);
                if (crc16(payload) == crc) {
                    blockSeen = true;
                    synchronized (firmware) {
                        firmware.write(payload, 0, payload.length);
                    }
                    ackAfterFlashWrite();
                } else {
                    reply((byte) 0x15);
                }
                at += 133;
            }
            block.reset();
            block.write(all, at, all.length - at);
        }
    }

    /** A packet as a recorder with this heart rate sends it (for tests of the parsing). */
    public static byte[] packet(int heartRate, int sequence, long firstSample) {
        return new Recorder(heartRate, null).packet(sequence, firstSample);
    }

    /** One 267-byte packet: AA 58 seq 01 01 02, 16 samples x 8 leads (12-bit, big-endian), lead-off, power, XOR, CB, 00. */
    byte[] packet(int sequence, long firstSample) {
        byte[] p = new byte[PACKET_LENGTH];
        p[0] = (byte) 0xAA;
        p[1] = 0x58;
        p[2] = (byte) sequence;
        p[3] = 0x01;
        p[4] = 0x01;
        p[5] = 0x02;
        for (int s = 0; s < SAMPLES_PER_PACKET; s++) {
            for (int l = 0; l < LEADS.length; l++) {
                int v = SyntheticEcg.sample(LEADS[l], (int) (firstSample + s), heartRate);
                v = Math.max(-2048, Math.min(2047, v)) & 0x0FFF;
                p[6 + s * 16 + l * 2] = (byte) (v >> 8);
                p[6 + s * 16 + l * 2 + 1] = (byte) v;
            }
        }
        p[262] = 0x00;            // no lead off
        p[263] = 0x04;            // battery full
        byte check = 0;
        for (int i = 6; i < 264; i++) {
            check ^= p[i];
        }
        p[264] = check;
        p[265] = (byte) 0xCB;
        return p;
    }

    /** CRC-16 as the SDK computes it for firmware blocks. */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            int tmp = (((crc & 0xffff) << 8) | ((crc & 0xffff) >> 8)) & 0xffff;
            crc = ((tmp & 0xffff) ^ (b & 0xff)) & 0xffff;
            crc = (crc ^ ((crc & 0xff) >> 4)) & 0xffff;
            crc = (crc ^ ((crc & 0xffff) << 12)) & 0xffff;
            crc = (crc ^ ((crc & 0xff) << 5)) & 0xffff;
        }
        return crc;
    }

    /**
     * The app's input: the frames the recorder sends, each as it goes over the air. Like the device's
     * RFCOMM link, one read() gets at most one frame (its rest, if a short read took its start), never
     * the end of one reply joined to the next, however long the app takes to read.
     */
    static final class ByteQueueInputStream extends InputStream {
        private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
        private byte[] buffer = new byte[0];
        private int position;
        private boolean closed;

        synchronized void feed(byte[] data) {
            if (closed || data.length == 0) {
                return;
            }
            queue.add(data.clone());
            notifyAll();
        }

        private void refill() {
            if (position >= buffer.length && !queue.isEmpty()) {
                buffer = queue.poll();
                position = 0;
            }
        }

        @Override
        public synchronized int available() {
            refill();
            return buffer.length - position;
        }

        @Override
        public synchronized int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) throws IOException {
            refill();
            while (position >= buffer.length && !closed) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                refill();
            }
            if (position >= buffer.length) {
                return -1;
            }
            int n = Math.min(len, buffer.length - position);
            System.arraycopy(buffer, position, b, off, n);
            position += n;
            return n;
        }

        @Override
        public synchronized void close() {
            closed = true;
            notifyAll();
        }
    }
}
