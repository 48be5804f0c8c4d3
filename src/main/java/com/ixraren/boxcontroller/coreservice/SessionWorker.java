/*
 * Owns at most one box socket at a time and guards it with the object lock. handshake() installs a
 * socket and greets the box; on success it publishes the output stream and starts a reader thread.
 * sendCommand() queues writes on a single-thread executor, and reset() and stop() drop the
 * session. A generation counter ties every background event to its session: dropping raises it and
 * each loss report checks it, so stale readers, writers and handshakes fall silent. Loss is
 * reported to the core handler after a delay, through a separate handler on the same looper.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The control session with a connected box, over the TCP socket ConnectTask opened. Text lines
 * in UTF-8:
 * <ul>
 * <li>phone: "HELLO &lt;phone model&gt;", box: "OK" (anything else refuses the session);</li>
 * <li>phone: one command per line, e.g. "press_key-up-key-down-" or "key_code:24";</li>
 * <li>box, at any time: "NAME &lt;new name&gt;" when the box was renamed.</li>
 * </ul>
 * A refused handshake reports the box offline (core message 109); a failed write or the box
 * closing the socket drops the connection and retries it (core message 106). Commands are
 * written on one background thread, in order.
 */
public class SessionWorker {

    /** UI message: a command was dropped because no box is connected. */
    public static final int MSG_NOT_CONNECTED = 13003;

    static final String HELLO = "HELLO ";
    /**
     * Read timeout in ms for the box's reply line only; it is cleared to 0 once the box accepts.
     */
    static final int HANDSHAKE_TIMEOUT = 3000;
    /**
     * Offline reports wait a little: ConnectTask clears the core handler's queue when it
     * finishes, which would otherwise swallow a report made during the handshake.
     */
    static final long OFFLINE_DELAY = 500;
    private static final String TAG = "SessionWorker";

    /**
     * Receives 110 renames directly, and loss reports through offlineNotifier.
     */
    private final Handler core;
    /**
     * May be null; then a command sent without a session is dropped silently.
     */
    private final Handler ui;
    /** Separate handler on the core looper, so clearing the core handler keeps its posts. */
    private final Handler offlineNotifier;
    /**
     * One thread keeps commands in call order and keeps socket writes off the caller's thread.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    private Socket socket;
    /**
     * socket is set as soon as a handshake starts, but out only after the box accepts, so a
     * non-null out means a usable session.
     */
    private OutputStream out;
    /** Raised on every new or dropped session, so events of an old session are ignored. */
    private int generation;
    /**
     * Once true it is never cleared: handshake closes incoming sockets and sendCommand ignores
     * calls.
     */
    private boolean stopped;

    public SessionWorker(Handler core, Handler ui) {
        this.core = core;
        this.ui = ui;
        this.offlineNotifier = new Handler(core.getLooper());
    }

    /**
     * Greets the box on a freshly connected socket and starts listening to it. Blocks up to
     * HANDSHAKE_TIMEOUT, so it must run off the UI thread.
     */
    public void handshake(Socket newSocket, CoreManager manager) {
        final int gen;
        synchronized (this) {
            if (stopped) {
                closeQuietly(newSocket);
                return;
            }
            // Any earlier session is dropped first; that raises generation, and the new value
            // becomes this handshake's gen.
            dropLocked();
            socket = newSocket;
            gen = generation;
        }
        try {
            newSocket.setSoTimeout(HANDSHAKE_TIMEOUT);
            OutputStream o = newSocket.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(newSocket.getInputStream(), "UTF-8"));
            // The greeting is written before reading; a silent box makes readLine throw
            // SocketTimeoutException after HANDSHAKE_TIMEOUT, which reaches the catch below.
            o.write((HELLO + Build.MODEL + "\n").getBytes("UTF-8"));
            o.flush();
            String reply = in.readLine();
            // Any line starting with OK accepts, e.g. "OK" or "OK ready"; end of stream (null) or
            // any other line refuses.
            if (reply == null || !reply.startsWith("OK")) {
                throw new IOException("handshake refused: " + reply);
            }
            // The session itself has no read timeout, so an idle box does not end it.
            newSocket.setSoTimeout(0);
            synchronized (this) {
                // A reset or stop during the handshake raised generation, so this socket is no
                // longer current: out is not published and no reader starts.
                if (gen != generation) {
                    return;
                }
                out = o;
            }
            // The same BufferedReader carries on, so bytes it already buffered after the OK line
            // are not lost.
            startReader(in, newSocket, gen);
        } catch (IOException e) {
            Log.w(TAG, "handshake failed: " + e);
            // Closes only if no newer session replaced this one, then reports 109 after
            // OFFLINE_DELAY.
            closeIfCurrent(gen);
            notifyLost(gen, 109);
        }
    }

    /**
     * Android key code of a phone key (e.g. volume) to be pressed on the box.
     */
    public void sendCode(int keyCode) {
        sendCommand("key_code:" + keyCode);
    }

    /**
     * Never blocks on the network: it checks and snapshots out and generation under the lock and
     * leaves the write to the writer thread. Without a session, the UI gets MSG_NOT_CONNECTED and
     * the command is lost, not queued.
     */
    public void sendCommand(final String command) {
        synchronized (this) {
            if (stopped || command == null) {
                return;
            }
            if (out == null) {
                if (ui != null) {
                    ui.sendEmptyMessage(MSG_NOT_CONNECTED);
                }
                return;
            }
            final OutputStream o = out;
            // Stream and generation are captured now, so a failed write from an older session can
            // only drop and report that session.
            final int gen = generation;
            // This is never reached after stop(): stop sets stopped under the same lock before
            // shutting the executor down.
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        o.write((command + "\n").getBytes("UTF-8"));
                        o.flush();
                    } catch (IOException e) {
                        Log.w(TAG, "send failed: " + e);
                        closeIfCurrent(gen);
                        notifyLost(gen, 106);
                    }
                }
            });
        }
    }

    /**
     * Drops the current session, if any; the worker can take a new one.
     */
    public synchronized void reset() {
        dropLocked();
    }

    /**
     * Drops the session for good; later calls do nothing.
     */
    public void stop() {
        synchronized (this) {
            dropLocked();
            stopped = true;
        }
        // Shut down outside the lock; commands already queued still run against a closing socket,
        // and their failures report nothing since stopped is set.
        writer.shutdown();
    }

    /**
     * Caller must hold the lock. Raising generation first makes every event of the old session
     * stale before its socket closes.
     */
    private void dropLocked() {
        generation++;
        final Socket old = socket;
        socket = null;
        // Clearing out at once makes sendCommand refuse new commands while the old socket is still
        // closing.
        out = null;
        if (old != null) {
            // Closing may touch the network, so it is kept off the caller's (often UI) thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    closeQuietly(old);
                }
            }, "box-session-close").start();
        }
    }

    private synchronized void closeIfCurrent(int gen) {
        // Example: with generation 4 current, dropLocked makes it 5, it is set back to 4, and the
        // pending notifyLost(4, ...) then fires and raises it to 5 itself.
        if (gen == generation) {
            dropLocked();
            // dropLocked raised the generation; the offline report still belongs to this session.
            generation = gen;
        }
    }

    /**
     * One reader thread per session; it ends when the box closes the stream or a drop closes the
     * socket.
     */
    private void startReader(final BufferedReader in, final Socket s, final int gen) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        handleLine(line, s);
                    }
                } catch (IOException e) {
                    // Closed by reset/stop, or the box went away; notifyLost tells them apart.
                }
                // Runs after a normal end of stream and after errors alike; when a reset or stop
                // caused the close, gen is already stale and both calls do nothing.
                closeIfCurrent(gen);
                notifyLost(gen, 106);
            }
        }, "box-session-reader");
        // Daemon, so a reader blocked on an idle box does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    private void handleLine(String line, Socket s) {
        // Lines other than NAME are ignored.
        if (line.startsWith("NAME ")) {
            // Example: "NAME Kitchen " gives "Kitchen", while "NAME " alone gives an empty name
            // and is dropped.
            String name = line.substring(5).trim();
            if (name.length() == 0 || s.getInetAddress() == null) {
                return;
            }
            // Message 110 goes to the core handler with the name and the box's IP text, under the
            // keys DeviceListListener documents.
            Message msg = core.obtainMessage(110);
            Bundle data = new Bundle();
            data.putString("deviceName", name);
            data.putString("ipAddress", s.getInetAddress().getHostAddress());
            msg.setData(data);
            core.sendMessage(msg);
        }
    }

    private void notifyLost(final int gen, final int what) {
        // stopped and generation are checked when the post runs, not when it is made, so a reset
        // during the delay cancels the report.
        offlineNotifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (SessionWorker.this) {
                    if (stopped || gen != generation) {
                        return;
                    }
                    // Counts as handled: a second report of the same session is ignored.
                    generation++;
                }
                core.sendEmptyMessage(what);
            }
        }, OFFLINE_DELAY);
    }

    /**
     * Errors on close are ignored; the socket is being abandoned either way.
     */
    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignore) {
        }
    }
}
