/*
 * Keeps one process-wide socket.io client connected over WebSocket to the resolved server address.
 * getSocket returns the current socket while it is connected or connecting, and otherwise builds
 * and connects a new one; the other methods disconnect it or detach event listeners, and do
 * nothing before any socket exists.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.util.Log;

import com.ad.saferwatch.webservice.APIClient;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;

public class SocketManager {

    private static SocketManager mSocketManager;
    private Socket mSocket;

    private SocketManager() {
    }

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static SocketManager getInstance(Context context) {
        if (mSocketManager == null)
            mSocketManager = new SocketManager();
        return mSocketManager;
    }

    public Socket getSocket() {
        // A socket that exists but is neither connected nor connecting is replaced, so listeners
        // registered on the old instance are not carried over.
        if (mSocket != null && (mSocket.connected() || mSocket.isActive())) {
            return mSocket;
        } else {
            URI baseUri = URI.create(APIClient.resolveUrl("http://10.0.2.2:3000"));
            // WebSocket only, with no long-polling fallback.
            IO.Options options = IO.Options.builder()
                    // IO factory options
                    .setTransports(new String[]{"websocket"})
                    .build();

            try {
                Log.d("TESTING", " doSocketWork ");
                mSocket = IO.socket(baseUri, options);
                // connect is asynchronous, so the returned socket may still be connecting.
                mSocket.connect();
            } catch (Exception e) {
                // On failure mSocket keeps its earlier value, which may be null or a dead socket.
                Log.d("TESTING", " Socket connection " + " -- ERROR ");
            }
        }
        return mSocket;
    }

    public void disconnectSocket() {
        if (mSocket != null)
            mSocket.disconnect();
    }

    /**
     * Removes every listener for this event; the two-argument form removes only the given
     * listener.
     */
    public void offEventFromSocket(String event) {
        if (mSocket != null)
            mSocket.off(event);
    }

    public void offEventFromSocket(String event, Emitter.Listener listener) {
        if (mSocket != null)
            mSocket.off(event, listener);
    }

    public void offAllEventFromSocket() {
        if (mSocket != null)
            mSocket.off();
    }

}
