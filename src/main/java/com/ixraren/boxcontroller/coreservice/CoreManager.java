/*
 * Holds the app-wide remote-control state as a lazily created singleton: the selected and saved
 * devices, the searching, connecting, connected and network flags, the title text and the static
 * listeners. init must run first, since it sets the context and UI handler, registers the
 * connectivity receiver, restores the saved device and creates the ConnectionManager that
 * resetConnection, connectToSelected and destroy rely on. Searching goes through DeviceScanner and
 * connecting through ConnectTask, and both report back as messages to CoreHandler, which changes
 * these fields. destroy undoes the receiver registration, stops the search, drops listeners and
 * pending messages and ends the session.
 */
package com.ixraren.boxcontroller.coreservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.ixraren.boxcontroller.input.ResourceLookup;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public class CoreManager {
	
	/**
	 * ConnectTask reads this directly for the handshake, so it is null until getInstance has run
	 * once.
	 */
	static CoreManager instance = null;

	static Context appContext;
    static SearchListener searchListener;
    /**
     * The listeners are static, so they outlive any one screen until replaced or cleared by
     * resetListeners.
     */
    static DeviceListListener keyListener;
	static ConnectionListener deviceListener;

	ConnectionManager connection;
	DeviceScanner scanner;
	RemoteDevice selectedDevice;
	private RemoteDevice connectedDevice;
	private boolean vibrationEnabled;
	private ConnectTask connectTask;
	private Handler uiHandler;
	boolean searching = false;
	boolean connecting = false;
	boolean connected = false;
	boolean networkAvailable = false;
	String ssid = null;
	boolean autoConnect = true;
	private String name = "";
	/**
	 * Set by ConnectTask on a successful socket and cleared by the offline message; CoreHandler
	 * saves the device only when this is non-null.
	 */
	static InetSocketAddress connectedAddress;
	
	/**
	 * Created during construction, before init; with the no-argument Handler constructor it binds
	 * to the looper of the thread that first calls getInstance.
	 */
	public Handler messageHandler = new CoreHandler(this);

	private CoreManager(){
		
	}
	
	public static CoreManager getInstance(){
		if (instance == null){
			synchronized (CoreManager.class){
				if (instance == null){
					instance = new CoreManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Each value is written with its own commit under the "TVInfo" preferences, which
	 * loadSavedDevice reads back on the next init.
	 */
	final void saveDevice(RemoteDevice device){
		String name = device.getName();
		InetAddress addr = device.getAddress();
		int port = device.getPort();
		String mac = device.getMac();
        SharedPreferences devicePreference = appContext.getSharedPreferences("TVInfo",Context.MODE_PRIVATE);
        devicePreference.edit().putString("name", name).commit();
        // InetAddress.toString() puts a "/" before the literal address when no host name is set;
        // substring(1) removes that first character so getByName can parse the string later.
        devicePreference.edit().putString("address",addr.toString().substring(1)).commit();
        devicePreference.edit().putInt("port", port).commit();
        devicePreference.edit().putString("mac", mac).commit();
        if(name == null || addr == null || port == -1 || mac == null)
        	connectedDevice = null;
        connectedDevice = new RemoteDevice(name,addr,port,mac);
	}
	
	public static void resetListeners() {
        searchListener = null;
        keyListener = null;
        deviceListener = null;
	}
	
    final void resetConnection() {
        connection.resetSession();
    }

	final void cancelConnectTask() {
		// Notifies the UI handler with message 13004, then interrupts and drops the running task
		// so the next connectToSelected starts a fresh one.
		this.uiHandler.sendEmptyMessage(13004);
		if (this.connectTask != null) {
			this.connectTask.cancel(true);
			this.connectTask = null;
		}
	}
	
    private void loadSavedDevice(){
        SharedPreferences devicePreference = appContext.getSharedPreferences("TVInfo",Context.MODE_PRIVATE);
        String name = devicePreference.getString("name", null);
        String address = devicePreference.getString("address",null);
        int port = devicePreference.getInt("port", -1);
        InetAddress addr = null;
        String mac = devicePreference.getString("mac", null);
        try{
        	addr = InetAddress.getByName(address);
        }catch (UnknownHostException e) {
        	e.printStackTrace();
        }
        // Creates a device only from complete preferences.
        if(name == null || address == null || port == -1 || addr == null)
        	connectedDevice = null;
        else
        	connectedDevice = new RemoteDevice(name,addr,port,mac);
    }
    
    /**
     * Queues the message on the handler's looper instead of handling it inline, so ConnectTask's
     * background thread can call this.
     */
    public void sendMessage(int messageId, Object obj) {
        if (messageHandler == null) {
            return;
        }

        Message msg = messageHandler.obtainMessage(messageId);
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }
    
    public void init(Context context, Handler uiHandler) {
        appContext = context;
        this.uiHandler = uiHandler;

        //掉线后更新网络标志
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(connectivityReceiver, filter);

        loadSavedDevice();

        this.connection = new ConnectionManager(messageHandler, uiHandler);

        autoConnect = true;
        
        if(searchListener != null){
        	searchListener.onInit();
        }
    }
    public void setSelectedDevice(RemoteDevice device){
    	selectedDevice = device;
    }
    
    public void setSearchListener(SearchListener listener) {
        searchListener = listener;        
    }

    /**
     * One object may implement both interfaces and is then stored in both slots; objects
     * implementing neither change nothing.
     */
    public void setListener(Object listener) {
        if (listener instanceof DeviceListListener) {
            keyListener = (DeviceListListener) listener;
        }
        if (listener instanceof ConnectionListener) {
        	deviceListener = (ConnectionListener) listener;
        }
    }
    
    
    public void setDeviceName(String name){
    	this.name = name;
    }
    
    public void setVibrationEnabled(boolean status){
    	vibrationEnabled = status;
    }
    
    public void destroy(){
        if (connectivityReceiver != null){
            // Cleanup receiver
        	appContext.unregisterReceiver(connectivityReceiver);
        }

        // Stop searching for devices
        stopSearch();
        resetListeners();
        
        if (messageHandler != null){
            // Clear pending messages
            messageHandler.removeCallbacksAndMessages(null);
        }
        
        // Terminate the session (if any)
        connection.stopSession();
    }

    
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	
    public ConnectionManager getConnection(){
    	return connection;
    }
	
    
    public RemoteDevice getSelectedDevice(){
    	return selectedDevice;
    }
    
    public void updateTitle(){
    	if(selectedDevice != null){
    		String deviceName = "name:" + selectedDevice.getName();
    		if(selectedDevice.getIndex() != 0)
    			deviceName = deviceName + " - " + selectedDevice.getIndex();
    		setDeviceName(deviceName); 
    	}
    }
    
	public void startSearch() {
		// Repeated calls while searching do nothing; each new search builds a fresh DeviceScanner,
		// which ends the search with 101 after 7 seconds.
		if (!searching) {
			searching = true;
			if(!isConnected()){
            	setDeviceName(ResourceLookup.getString(appContext, "title_nofound"));
			}
			scanner = new DeviceScanner(appContext, messageHandler);
            scanner.start();
		}
	}
	
	public boolean isSearching(){
		return searching;
	}
	
	public boolean isNetworkAvailable(){
		return networkAvailable;
	}
	
	public void stopSearch() {
		if (scanner != null) {
			scanner.stop();
		}
		searching = false;
	}
	
	/**
	 * Returns false without a network or a selection. A second call while an attempt is running
	 * only schedules the offline message in 5 seconds as a timeout, which message 107 or a
	 * successful ConnectTask removes.
	 */
	public boolean connectToSelected() {
		
		// We must be connected to a network.
		if (!networkAvailable) {
			return false;
		}

		// Is there already a device set?
		if (selectedDevice == null) {
			// No device selected
			return false;
		}

		// If a connection request is already in progress,
		// report the device offline if it has not connected in time.
		if (connecting) {
			messageHandler.sendEmptyMessageDelayed(109, 5000);
			return true;
		}

		// Mark the connection attempt as in progress.
		connecting = true;

		// Cancel any current connection attempt.
		cancelConnectTask();
		stopSearch();
		resetConnection();
		this.connectTask = new ConnectTask(this, this);
		this.connectTask.execute( new RemoteDevice[]{ selectedDevice } );
		return true;
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	public RemoteDevice getConnectedDevice(){
		return connectedDevice;
	}
	
	/**
	 * Strips the 5-character "name:" prefix added by CoreHandler and updateTitle, so "name:Box -
	 * 2" returns "Box - 2".
	 */
	public String getDeviceName(){
		String rt_name = name;
		if(name.startsWith("name"))
			rt_name = name.substring(5);
		return rt_name;
	}
	
	public boolean isVibrationEnabled(){
		return vibrationEnabled;
	}

}
