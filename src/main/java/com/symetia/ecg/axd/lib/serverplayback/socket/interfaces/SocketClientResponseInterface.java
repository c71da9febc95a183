package com.symetia.ecg.axd.lib.serverplayback.socket.interfaces;

/**
 * Events of a SocketClient: connected, bytes received (with the count), link lost or refused.
 */
public interface SocketClientResponseInterface {
    void onSocketConnect();

    void onSocketReceive(Object tcpResponse, int responseCode);

    void onSocketDisable(String message, int responseCode);
}
