/*
 * A single-thread executor puts every socket action in one order. open() is its first task, so any
 * send() queued later runs after the connect has finished. If the connect failed, outputStream is
 * still null and the queued write is skipped. After a successful connect, a daemon reader thread
 * passes each received chunk to the listener. The volatile closed flag is shared by the caller,
 * the writer and the reader. Whichever of read() ending and close() sets it first decides whether
 * a disconnect is reported.
 */
package com.symetia.ecg.axd.lib.serverplayback.socket;

import android.util.Log;

import com.symetia.ecg.axd.lib.serverplayback.socket.interfaces.SocketClientResponseInterface;
import com.symetia.ecg.axd.lib.serverplayback.socket.util.SocketUtil;
import com.symetia.ecg.axd.lib.settings.ServerSetting;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP client of the remote-monitoring server (SocketUtil.serverAddress:serverPort): connects on
 * its own thread as soon as it is made, writes what send() is given in order, reads replies on a
 * second thread, and reports to the listener.
 */
public class SocketClient {
    private static final String TAG = "SocketClient";
    /**
     * Connect timeout in milliseconds, 5 s.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private final SocketClientResponseInterface listener;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * These fields are volatile because the writer, the reader and the caller's threads all read
     * them.
     */
    private volatile Socket socket;
    private volatile OutputStream outputStream;
    private volatile boolean closed;

    public SocketClient(SocketClientResponseInterface listener) {
        this.listener = listener;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                open();
            }
        });
    }

    private void open() {
        try {
            Socket s = new Socket();
            // When knx.server is set, only the host is replaced; the port always comes from
            // SocketUtil.serverPort.
            s.connect(new InetSocketAddress(ServerSetting.host(SocketUtil.serverAddress), SocketUtil.serverPort), CONNECT_TIMEOUT);
            // The socket and stream are stored before onSocketConnect, so isConnected() is already
            // true inside that callback.
            socket = s;
            outputStream = s.getOutputStream();
            if (listener != null) {
                listener.onSocketConnect();
            }
            final InputStream inputStream = s.getInputStream();
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read(inputStream);
                }
            }, "SocketClientRead");
            // As a daemon, a reader blocked in read() does not keep the JVM alive.
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            Log.w(TAG, "connect failed: " + e.getMessage());
            // Setting closed makes later send() calls return at once. Code -1 marks a failed
            // connect, while a read that ends on its own reports 0.
            closed = true;
            if (listener != null) {
                listener.onSocketDisable(e.getMessage(), -1);
            }
        }
    }

    private void read(InputStream inputStream) {
        byte[] buffer = new byte[1024];
        try {
            int length;
            // closed is only checked between reads, so a blocked read ends only when data arrives
            // or the socket is closed.
            while (!closed && (length = inputStream.read(buffer)) != -1) {
                if (listener != null) {
                    // The buffer is reused, so the listener gets a copy of exactly length bytes. A
                    // 300-byte read gives a 300-byte array.
                    listener.onSocketReceive(Arrays.copyOf(buffer, length), length);
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "read ended: " + e.getMessage());
        }
        // If closed is already set, close() caused the end, so no disable event is sent.
        if (!closed) {
            closed = true;
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    Log.i(TAG, "close: " + e.getMessage());
                }
            }
            if (listener != null) {
                listener.onSocketDisable("closed by the server", 0);
            }
        }
    }

    /** Queues the bytes; they go out after the connection, in order. */
    public void send(final byte[] data) {
        // After close() or a failed connect, data is dropped without notice.
        if (data == null || closed) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream os = outputStream;
                if (os != null) {
                    SocketUtil.writeBytes(data, os);
                }
            }
        });
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed() && !closed;
    }

    public void close() {
        // closed is set before the close task is queued, so the reader treats the IOException it
        // is about to get as a local close.
        closed = true;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        Log.i(TAG, "close: " + e.getMessage());
                    }
                }
            }
        });
        // shutdown() still runs the sends and the close task already queued, and rejects any later
        // execute().
        writer.shutdown();
    }
}
