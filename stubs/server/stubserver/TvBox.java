// Stand-in for a TV box that the remote control (com.ixraren.boxcontroller) drives: answers the
// UDP discovery probe "BOXCTRL_DISCOVER" with "BOXCTRL_DEVICE {name, port, mac}", takes the TCP
// control session ("HELLO <model>" answered "OK", then one command per line) and records the
// commands it receives. It listens at the address named by the system property
// boxcontroller.box.address (loopback when unset); its discovery port is the one the app probes,
// set by the system property boxcontroller.discovery.port (start(0) takes a free one to set there).
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TvBox {

    public static final String ADDRESS_PROPERTY = "boxcontroller.box.address";
    public static final String PORT_PROPERTY = "boxcontroller.discovery.port";

    private final String name;
    private final String mac;
    private final List<String> commands = new ArrayList<String>();
    private final List<Socket> sessions = new ArrayList<Socket>();
    private int hellos;
    private DatagramSocket udp;
    private ServerSocket tcp;

    public TvBox(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /** Starts answering; returns the discovery port (a free one for 0). */
    public int start(int discoveryPort) throws IOException {
        String host = System.getProperty(ADDRESS_PROPERTY);
        InetAddress address = host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
        tcp = new ServerSocket();
        tcp.bind(new InetSocketAddress(address, 0));
        udp = new DatagramSocket(new InetSocketAddress(address, discoveryPort));
        thread("tvbox-discovery", new Runnable() {
            @Override
            public void run() {
                answerProbes();
            }
        });
        thread("tvbox-accept", new Runnable() {
            @Override
            public void run() {
                acceptSessions();
            }
        });
        return udp.getLocalPort();
    }

    public void stop() {
        dropSessions();
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignore) {
        }
    }

    /** Closes the open sessions, as a box that restarts its control service. */
    public synchronized void dropSessions() {
        for (Socket s : sessions) {
            try {
                s.close();
            } catch (IOException ignore) {
            }
        }
        sessions.clear();
    }

    public synchronized List<String> commands() {
        return new ArrayList<String>(commands);
    }

    /** Waits up to timeoutMillis until command has arrived count times. */
    public synchronized boolean awaitCommand(String command, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (Collections.frequency(commands, command) < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    /** Waits up to timeoutMillis until count sessions have been greeted. */
    public synchronized boolean awaitSessions(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (hellos < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private void answerProbes() {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
                if (!text.trim().equals("BOXCTRL_DISCOVER")) {
                    continue;
                }
                JSONObject device = new JSONObject();
                device.put("name", name);
                device.put("port", tcp.getLocalPort());
                device.put("mac", mac);
                byte[] reply = ("BOXCTRL_DEVICE " + device).getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            }
        } catch (IOException | JSONException e) {
            // Closed by stop().
        }
    }

    private void acceptSessions() {
        try {
            while (true) {
                final Socket s = tcp.accept();
                thread("tvbox-session", new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                });
            }
        } catch (IOException e) {
            // Closed by stop().
        }
    }

    private void serve(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            String hello = in.readLine();
            if (hello == null || !hello.startsWith("HELLO ")) {
                s.close();
                return;
            }
            synchronized (this) {
                sessions.add(s);
                out.write("OK\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                hellos++;
                notifyAll();
            }
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (this) {
                    commands.add(line);
                    notifyAll();
                }
            }
        } catch (IOException e) {
            // Session closed by either side.
        } finally {
            synchronized (this) {
                sessions.remove(s);
            }
            try {
                s.close();
            } catch (IOException ignore) {
            }
        }
    }

    private static void thread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }
}
