/*
 * Receives the event callbacks for the SocketClient that CommandSender.connect creates. Every
 * callback body is empty, so connect, receive and disable events are all ignored.
 */
package com.symetia.ecg.axd.lib.collect.tutelage;

import com.symetia.ecg.axd.lib.serverplayback.socket.interfaces.SocketClientResponseInterface;

final class SocketEventListener implements SocketClientResponseInterface
{

    SocketEventListener(CommandSender sender)
    {
        super();
        owner = sender;
    }

        /**
         * The sending CommandSender, set once in the constructor; no callback reads it.
         */
        final CommandSender owner;

        @Override
        public final void onSocketConnect()
        {

        }

        @Override
        public final void onSocketReceive(Object tcpResponse, int responseCode)
        {
        }

        @Override
        public final void onSocketDisable(String message, int responseCode)
        {

        }
}
