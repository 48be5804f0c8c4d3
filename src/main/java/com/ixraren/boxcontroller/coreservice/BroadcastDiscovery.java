/*
 * Runs on its own thread as a Runnable. The loop sends probes once per interval, then waits on a
 * short blocking receive, parses each datagram, and posts a box to the handler the first time its
 * address and port are seen. The socket is shared between run() and stop(). stop() clears the flag
 * and closes the socket, which wakes a blocked receive with an exception, and run() closes the
 * socket whenever it exits.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds boxes on the local network by UDP broadcast. Every second it sends the probe
 * "BOXCTRL_DISCOVER" to DISCOVERY_PORT (or the port set by PORT_PROPERTY) at the broadcast
 * address, and also at the loopback address so a box service on this same device answers. A
 * box answers to the sender with
 * "BOXCTRL_DEVICE {"name":"Living room","port":9527,"mac":"00:11:22:33:44:55"}", port being
 * its control (TCP) port. Each box is reported once, as message 100 with a DiscoveredDevice.
 */
public class BroadcastDiscovery implements Runnable {

    public static final int DISCOVERY_PORT = 39520;
    /** System property naming another discovery port (the host's box stand-in uses it). */
    static final String PORT_PROPERTY = "boxcontroller.discovery.port";
    static final String PROBE = "BOXCTRL_DISCOVER";
    static final String REPLY_PREFIX = "BOXCTRL_DEVICE ";
    static final long PROBE_INTERVAL = 1000;
    private static final String TAG = "BroadcastDiscovery";

    private final InetAddress broadcastAddress;
    private final Handler handler;
    private final DatagramSocket socket;
    /**
     * Keys are "host:port" strings, so a box answering every probe is posted only once per
     * instance, while the same address with a new port counts as a new box.
     */
    private final Set<String> reported = new HashSet<String>();
    /**
     * volatile so that a stop() from another thread is seen by the loop on its next pass.
     */
    private volatile boolean running = true;

    /**
     * The no-argument DatagramSocket binds a free local port at once, and replies come back to
     * that port; a SocketException here means discovery cannot start.
     */
    public BroadcastDiscovery(InetAddress broadcastAddress, Handler handler) throws SocketException {
        this.broadcastAddress = broadcastAddress;
        this.handler = handler;
        this.socket = new DatagramSocket();
        this.socket.setBroadcast(true);
        // Short receive timeout so probes keep going out and stop() is noticed quickly.
        this.socket.setSoTimeout(250);
    }

    @Override
    public void run() {
        // One buffer is reused for every receive; a reply longer than 1024 bytes is cut off and
        // then fails to parse.
        byte[] buffer = new byte[1024];
        // Starting at 0 makes the first pass send a probe at once.
        long nextProbe = 0;
        try {
            while (running) {
                long now = System.currentTimeMillis();
                if (now >= nextProbe) {
                    sendProbes();
                    // The next probe is timed from now, and with the 250 ms receive timeout a due
                    // probe waits at most about that long, so probes go out roughly every 1 to
                    // 1.25 s.
                    nextProbe = now + PROBE_INTERVAL;
                }
                // A new packet is built over the shared buffer on each pass; parseReply reads only
                // its offset and length.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    // A timeout is just the tick that lets the loop recheck running and the probe
                    // deadline.
                    continue;
                }
                DiscoveredDevice device = parseReply(packet);
                // Set.add returns false for a key already seen, so replies to later probes are
                // dropped here.
                if (device != null && reported.add(device.getAddress().getHostAddress() + ":" + device.getPort())) {
                    if (handler != null) {
                        // Message what 100 carries the DiscoveredDevice as obj; with a null
                        // handler, boxes are still recorded but no one is told.
                        handler.obtainMessage(100, device).sendToTarget();
                    }
                }
            }
        } catch (IOException e) {
            // After stop() the closed socket makes receive throw, but running is already false, so
            // that expected exception is not logged.
            if (running) {
                Log.w(TAG, "discovery stopped: " + e);
            }
        } finally {
            // Closing a socket that stop() already closed has no effect, so this double close does
            // no harm.
            socket.close();
        }
    }

    public void stop() {
        running = false;
        // Closing unblocks a receive in progress, so run() ends without waiting for the timeout.
        socket.close();
    }

    private void sendProbes() {
        byte[] probe = PROBE.getBytes();
        send(probe, broadcastAddress);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // When the broadcast address is itself the loopback address, the probe is sent only once.
        if (!loopback.equals(broadcastAddress)) {
            send(probe, loopback);
        }
    }

    private void send(byte[] data, InetAddress target) {
        if (target == null) {
            return;
        }
        try {
            // The port is read from the system property on every send, so a change takes effect at
            // the next probe; a missing or unparsable value falls back to DISCOVERY_PORT.
            socket.send(new DatagramPacket(data, data.length, target, Integer.getInteger(PORT_PROPERTY, DISCOVERY_PORT)));
        } catch (IOException e) {
            // An unreachable broadcast network is normal without Wi-Fi; the other target may work.
            Log.d(TAG, "probe to " + target + " failed: " + e);
        }
    }

    /**
     * Null for anything that is not a well-formed box reply with a valid port.
     */
    static DiscoveredDevice parseReply(DatagramPacket packet) {
        try {
            // Offset and length bound the text to the bytes of this datagram inside the shared
            // buffer.
            String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), "UTF-8");
            if (!text.startsWith(REPLY_PREFIX)) {
                return null;
            }
            // Everything after the prefix, trimmed, must be one JSON object; bad JSON throws and
            // ends up as null below.
            JSONObject json = new JSONObject(text.substring(REPLY_PREFIX.length()).trim());
            // A missing or non-numeric port reads as -1 and is rejected by the next check.
            int port = json.optInt("port", -1);
            // Example: port 0 or 70000 returns null, while 9527 passes.
            if (port <= 0 || port > 65535) {
                return null;
            }
            // Without a name field, the sender's IP text is used as the name.
            String name = json.optString("name", packet.getAddress().getHostAddress());
            // A missing MAC becomes empty, which isSameDevice treats as unknown, falling back to
            // address and port.
            String mac = json.optString("mac", "");
            return new DiscoveredDevice(name, packet.getAddress(), port, mac);
        } catch (Exception e) {
            return null;
        }
    }
}
