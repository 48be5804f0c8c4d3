/*
 * Runs one network search for devices. It works out the Wi-Fi subnet's broadcast address, runs a
 * BroadcastDiscovery on a new thread with CoreManager's handler, and schedules message 101 to end
 * the search after 7 seconds. stop halts the discovery task, and getSsid supplies the Wi-Fi
 * network name that ConnectTask stores after connecting. Nothing starts while CoreManager reports
 * no network.
 */
package com.ixraren.boxcontroller.coreservice;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

public class DeviceScanner{
    private Context context;
    private Handler handler;
    private CoreManager manager;
    private Thread listenerThread;
    private BroadcastDiscovery listenerTask;
	private WifiManager wifiManager;

    public DeviceScanner(Context context,Handler handler){
        this.context = context;
        this.handler = handler;
        manager = CoreManager.getInstance();
        wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
    }

    private InetAddress getBroadcastAddress() throws IOException {
    	DhcpInfo mDhcpInfo = wifiManager.getDhcpInfo();
        int broadcast = (mDhcpInfo.ipAddress & mDhcpInfo.netmask) | ~mDhcpInfo.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++)
          quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
  		return InetAddress.getByAddress(quads);
    }

    public void start() {
        if(manager.isNetworkAvailable()){
            InetAddress broadcastAddress;
    		try {
    			broadcastAddress = getBroadcastAddress();
    		} catch (IOException e) {
    			e.printStackTrace();
    			return;
    		}
    		try {
    			this.listenerTask = new BroadcastDiscovery(broadcastAddress, this.handler);
    		} catch (SocketException se){
    			// If the discovery socket cannot be opened, 101 is sent at once so CoreHandler
    			// ends the search instead of waiting.
    			if (this.handler != null) this.handler.obtainMessage(101).sendToTarget();
     			return;
    		}        
            listenerThread = new Thread(listenerTask);
            listenerThread.start();

            if (handler != null) {
                Message msg = handler.obtainMessage(101);
                // This delayed 101 bounds the search to 7 seconds.
                handler.sendMessageDelayed(msg, 7000);
            }
        }
    }

    public void stop() {
        if (listenerTask != null) {
            listenerTask.stop();
        }
    }
    
    public String getSsid() {
        String ssid = null;
        if (manager.isNetworkAvailable()) {
            // Check for network info,
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // SSID associated with network connection
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
            }
        }
        return ssid;
    }
}
