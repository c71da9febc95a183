// Stand-in for the remote-monitoring socket server (serverplayback/socket/util/SocketUtil, a fixed
// address in the code), which cannot be had: a TCP server on loopback that takes the guardianship
// stream (MAC frame, ECG data frames, heart rate, status and alarm frames) and keeps every frame it
// receives. Tests start it and point SocketUtil.serverPort at port(); the host comes from the
// server setting.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MonitorSocketStandIn {
    private final ServerSocket serverSocket;
    private final List<byte[]> frames = new ArrayList<>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    private MonitorSocketStandIn() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread acceptor = new Thread(this::accept, "monitor-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static MonitorSocketStandIn start() throws IOException {
        return new MonitorSocketStandIn();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The frames received so far, each from 0xAA to its 0xCB trailer. */
    public synchronized List<byte[]> frames() {
        return new ArrayList<>(frames);
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread reader = new Thread(() -> read(socket), "monitor-stand-in-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        try (InputStream in = socket.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                received(Arrays.copyOf(buffer, n));
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Cuts the stream into frames: AA 55 (commands) end with CB at the length the frame type has; AA 58 frames carry their length. */
    private synchronized void received(byte[] data) {
        pending.write(data, 0, data.length);
        byte[] all = pending.toByteArray();
        int start = 0;
        while (true) {
            int at = -1;
            for (int i = start; i < all.length - 1; i++) {
                if ((all[i] & 0xFF) == 0xAA && ((all[i + 1] & 0xFF) == 0x55 || (all[i + 1] & 0xFF) == 0x58)) {
                    at = i;
                    break;
                }
            }
            if (at < 0) {
                start = all.length;
                break;
            }
            int length = frameLength(all, at);
            if (length < 0 || at + length > all.length) {
                start = at;
                break;
            }
            frames.add(Arrays.copyOfRange(all, at, at + length));
            start = at + length;
        }
        pending.reset();
        pending.write(all, start, all.length - start);
    }

    private static int frameLength(byte[] all, int at) {
        if (at + 7 > all.length) {
            return -1;
        }
        if ((all[at + 1] & 0xFF) == 0x58) {
            int dataLength = ((all[at + 5] & 0xFF) << 8) | (all[at + 6] & 0xFF);
            return dataLength + 9;
        }
        // AA 55 xx len ...: the MAC frame (command 01) is 30 bytes, the config frame (02) 11.
        return (all[at + 2] & 0xFF) == 0x01 ? 30 : (all[at + 3] & 0xFF) + 6;
    }
}
