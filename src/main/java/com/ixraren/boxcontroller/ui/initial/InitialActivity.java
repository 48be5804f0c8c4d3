/*
 * One Activity drives the whole remote. onCreate builds the views, registers itself as every
 * CoreManager listener on the shared singleton, syncs the network state and starts a search. Found
 * boxes go into the devices list that backs the adapter: onDeviceFound adds them without
 * duplicates, assigns name indexes and reconnects to the remembered box, while tapping a row
 * connects explicitly. Pad gestures and the key row become KeyRepeater down/up events, and
 * connection callbacks update the connected flags and the title. onDestroy stops repeats and
 * destroys the manager.
 */
package com.ixraren.boxcontroller.ui.initial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.boxcontroller.control.OnPadActionListener;
import com.ixraren.boxcontroller.control.OnPadClickListener;
import com.ixraren.boxcontroller.control.TouchPadView;
import com.ixraren.boxcontroller.coreservice.ConnectionListener;
import com.ixraren.boxcontroller.coreservice.ConnectivityReceiver;
import com.ixraren.boxcontroller.coreservice.CoreManager;
import com.ixraren.boxcontroller.coreservice.DeviceAdapter;
import com.ixraren.boxcontroller.coreservice.DeviceListListener;
import com.ixraren.boxcontroller.coreservice.DiscoveredDevice;
import com.ixraren.boxcontroller.coreservice.RemoteDevice;
import com.ixraren.boxcontroller.coreservice.SearchListener;
import com.ixraren.boxcontroller.coreservice.SessionWorker;
import com.ixraren.boxcontroller.input.KeyRepeater;
import com.ixraren.boxcontroller.input.ResourceLookup;
import com.ixraren.boxcontroller.input.VibrationHelper;

import java.util.ArrayList;

/**
 * Remote control for a TV box: searches the local network for boxes, lists them, connects to the
 * one tapped (or to the last used one when it shows up), and sends keys from the touch pad and
 * the key row. Views are built in code.
 */
public class InitialActivity extends Activity implements SearchListener, DeviceListListener,
        ConnectionListener, OnPadClickListener, OnPadActionListener {

    /** Key indexes of KeyRepeater.keyDownEvents used by the touch pad. */
    static final int KEY_UP = 0;
    static final int KEY_DOWN = 1;
    static final int KEY_LEFT = 2;
    static final int KEY_RIGHT = 3;
    /**
     * KEY_OK is the index a tap on the pad sends.
     */
    static final int KEY_OK = 4;

    /** UI message sent by CoreManager when a connection attempt is cancelled. */
    static final int MSG_CONNECT_CANCELLED = 13004;

    /**
     * Handed to the adapter; every change here is followed by notifyDataSetChanged.
     */
    private final ArrayList<RemoteDevice> devices = new ArrayList<RemoteDevice>();
    private CoreManager manager;
    private DeviceAdapter adapter;
    private TextView titleView;
    /**
     * May be null when the service is missing; vibrate() then does nothing.
     */
    private Vibrator vibrator;

    /**
     * Built with the no-argument constructor during construction, so it runs on the thread that
     * created the activity; passed to manager.init as the UI handler.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SessionWorker.MSG_NOT_CONNECTED) {
                Toast.makeText(InitialActivity.this, "请先连接盒子", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_CONNECT_CANCELLED) {
                // A cancelled connect leaves the connecting text behind; this shows the box name
                // or the default title again.
                refreshTitle();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The views, and with them adapter and titleView, exist before the manager can call back
        // into this screen.
        setContentView(buildViews());

        manager = CoreManager.getInstance();
        // Listeners are set before init, so onInit and early events reach this screen.
        manager.setSearchListener(this);
        manager.setListener(this);
        manager.setVibrationEnabled(true);
        manager.init(getApplicationContext(), uiHandler);
        // Reads the network state now, so isNetworkAvailable is right before the first startSearch
        // below.
        ConnectivityReceiver.update(manager, getApplicationContext());
        // The manager outlives this screen; a session from an earlier visit was closed when that
        // screen was destroyed, so its state is cleared (message 109: box offline).
        if (manager.isConnected() || manager.getSelectedDevice() != null) {
            manager.sendMessage(109, null);
        }
        startSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending toasts and title updates are dropped so that none touches a destroyed screen.
        uiHandler.removeCallbacksAndMessages(null);
        // Stops every repeat slot, which covers a key still held when the screen closes.
        for (int i = 0; i < KeyRepeater.repeatTimers.length; i++) {
            KeyRepeater.stopRepeat(i);
        }
        if (manager != null) {
            manager.destroy();
        }
    }

    private View buildViews() {
        // pad is 8 dp in pixels, e.g. 16 px at density 2.0.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(18);
        // Width 0 with weight 1 lets the title take all the width left of the search button.
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button searchButton = new Button(this);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        top.addView(searchButton);
        root.addView(top);

        ListView list = new ListView(this);
        adapter = new DeviceAdapter(this, devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes devices directly, because the adapter shows that list.
                connectTo(devices.get(position));
            }
        });
        // The list gets weight 1 and the pad weight 2, so they share the leftover height about one
        // third to two thirds.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Named pad2 because pad holds the padding in pixels; taps go to onPadClick and gestures
        // to onPadAction.
        TouchPadView pad2 = new TouchPadView(this, null);
        pad2.setActionClick(this);
        pad2.setActionDo(this);
        root.addView(pad2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));

        LinearLayout keys = new LinearLayout(this);
        keys.setOrientation(LinearLayout.HORIZONTAL);
        // Each id name becomes a view id, which onTouch turns into a KeyRepeater key index.
        addKey(keys, "返回", "btn_common_back");
        addKey(keys, "主页", "btn_common_home");
        addKey(keys, "菜单", "btn_common_menu");
        addKey(keys, "音量-", "btn_volume_down");
        addKey(keys, "音量+", "btn_volume_up");
        addKey(keys, "电源", "btn_close_tv");
        root.addView(keys);
        return root;
    }

    /**
     * A key button of KeyRepeater (by its view id): pressed and released on the box with the
     * finger, repeating while held.
     */
    private void addKey(LinearLayout row, String label, String idName) {
        Button button = new Button(this);
        button.setText(label);
        // The view id is the only link from the button to its key; onTouch reads it back through
        // keyCodeFromButton.
        button.setId(ResourceLookup.getViewId(this, idName));
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Looked up on every event, so the down and its matching up use the same key.
                int key = KeyRepeater.keyCodeFromButton(v.getId(), InitialActivity.this);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        vibrate();
                        // Down is sent once on touch and then repeating starts; on release the
                        // repeat stops before up is sent, so no repeated down follows the up.
                        KeyRepeater.sendPressKey(KeyRepeater.keyDownEvents[key]);
                        KeyRepeater.startRepeat(key);
                        return true;
                    case MotionEvent.ACTION_UP:
                    // CANCEL, e.g. when a parent takes the gesture, releases like UP, so a key is
                    // never left held on the box.
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        KeyRepeater.stopRepeat(key);
                        KeyRepeater.sendPressKey(KeyRepeater.keyUpEvents[key]);
                        return true;
                    default:
                        // Other actions, such as MOVE, are not consumed.
                        return false;
                }
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * A full press with no repeat, down then up at once, used by the touch pad.
     */
    private void pressKey(int key) {
        KeyRepeater.sendPressKey(KeyRepeater.keyDownEvents[key]);
        KeyRepeater.sendPressKey(KeyRepeater.keyUpEvents[key]);
    }

    private void vibrate() {
        if (vibrator == null) {
            return;
        }
        try {
            VibrationHelper.vibrate(vibrator);
        } catch (SecurityException e) {
            // Without the vibrate permission the remote simply works silently.
        }
    }

    private void startSearch() {
        // A second tap while a search runs is ignored rather than restarting it.
        if (manager.isSearching()) {
            return;
        }
        // Without a network no search starts and the list is left as it was.
        if (!manager.isNetworkAvailable()) {
            Toast.makeText(this, "请先连接WiFi", Toast.LENGTH_SHORT).show();
            return;
        }
        // Boxes found earlier are found again; the connected one stays listed.
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (!devices.get(i).isConnected()) {
                devices.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        // Results come back through onDeviceFound and onSearchFinished.
        manager.startSearch();
        refreshTitle();
    }

    private void connectTo(RemoteDevice device) {
        // Tapping the connected box does nothing; tapping another one replaces the selection and
        // connects.
        if (device == null || device.isConnected()) {
            return;
        }
        manager.setSelectedDevice(device);
        manager.updateTitle();
        // A false result is reported with the same WiFi toast that startSearch uses.
        if (!manager.connectToSelected()) {
            Toast.makeText(this, "请先连接WiFi", Toast.LENGTH_SHORT).show();
        }
        refreshTitle();
    }

    private void refreshTitle() {
        String name = manager.getDeviceName();
        // A null or empty name shows the default title.
        titleView.setText(name == null || name.length() == 0 ? "遥控器" : name);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The phone's volume keys control the box while connected.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && manager != null && manager.isConnected()) {
            // Forwards the Android key code; returning true consumes the key, so the phone's own
            // volume stays unchanged, while without a connection the key falls through to super.
            manager.getConnection().sendCode(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // SearchListener

    @Override
    public void onInit() {
        refreshTitle();
    }

    // DeviceListListener

    @Override
    public void onDeviceFound(DiscoveredDevice device) {
        int sameName = 0;
        for (RemoteDevice d : devices) {
            // A box seen again, by MAC or by address and port, is ignored and the list is not
            // touched.
            if (d.isSameDevice(device)) {
                return;
            }
            if (d.getName() != null && d.getName().equals(device.getName())) {
                // Example: two listed boxes named "TV" make sameName 2, so a third gets index 3,
                // and a second one gets 2.
                sameName++;
            }
        }
        // The first box of a name shows the bare name, later ones "name - 2", "name - 3".
        device.setIndex(sameName == 0 ? 0 : sameName + 1);
        devices.add(device);
        adapter.notifyDataSetChanged();
        refreshTitle();

        // Auto-reconnect happens only when nothing is connected or selected and the new box
        // matches the manager's last connected device; a null connected device never matches.
        if (!manager.isConnected() && manager.getSelectedDevice() == null
                && device.isSameDevice(manager.getConnectedDevice())) {
            connectTo(device);
        }
    }

    @Override
    public void onSearchFinished() {
        refreshTitle();
        // Checked after startSearch kept only the connected box, so empty means nothing is listed
        // at all.
        if (devices.isEmpty()) {
            Toast.makeText(this, "未找到盒子", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDeviceNameChanged(Message msg) {
        // msg is not read here; the list and title are redrawn from the device objects and the
        // manager.
        adapter.notifyDataSetChanged();
        refreshTitle();
    }

    // ConnectionListener

    @Override
    public void onConnecting() {
        // refreshTitle replaces this text on connect, disconnect or a cancelled attempt.
        titleView.setText("正在连接…");
    }

    @Override
    public void onConnected(RemoteDevice device) {
        for (RemoteDevice d : devices) {
            // Identity comparison, so only the exact instance passed is marked; a device object
            // not in the list leaves every row unmarked.
            d.setConnected(d == device);
        }
        adapter.notifyDataSetChanged();
        refreshTitle();
    }

    @Override
    public void onDisconnected() {
        for (RemoteDevice d : devices) {
            d.setConnected(false);
        }
        adapter.notifyDataSetChanged();
        refreshTitle();
    }

    // Touch pad

    @Override
    public void onPadClick() {
        // A tap vibrates and sends a full OK press.
        vibrate();
        pressKey(KEY_OK);
    }

    @Override
    public void onPadAction(int direction) {
        switch (direction) {
            // Finger down, or a gesture too short for a direction, only vibrates; no key is sent.
            case 0:
                vibrate();
                break;
            case 1:
                pressKey(KEY_UP);
                break;
            case 2:
                pressKey(KEY_LEFT);
                break;
            case 3:
                pressKey(KEY_DOWN);
                break;
            case 4:
                pressKey(KEY_RIGHT);
                break;
            // -1 and any unknown code do nothing.
            default:
                break;
        }
    }
}
