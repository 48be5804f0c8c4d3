/*
 * Dispatches CoreManager's internal message codes: it updates the manager's connection flags,
 * shown name and saved device, and forwards events to the static listeners. ConnectTask sends 107,
 * 108 and 109, DeviceScanner sends 101, and connectToSelected sends a delayed 109. 106 resets and
 * retries through 105, while 107 and 109 are the connected and offline transitions.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixraren.boxcontroller.input.ResourceLookup;

class CoreHandler extends Handler {
    final CoreManager manager;

    CoreHandler(CoreManager in) {
        manager = in;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, including the connected and offline transitions, is dropped while
        // searchListener is null, for instance after destroy calls resetListeners.
        if (CoreManager.searchListener == null) 
            return;

        switch (msg.what){
            case 100: { //MSG_DEVICE_DATA_RECEIVED
                // Until connected, the title prompts the user to choose a device; found devices
                // reach the list listener only while autoConnect is on.
                if(!manager.connected){
                	manager.setDeviceName(ResourceLookup.getString(CoreManager.appContext, "title_choose"));
                }
            	if (manager.autoConnect ){
                if(CoreManager.keyListener != null){
            		CoreManager.keyListener.onDeviceFound((DiscoveredDevice)msg.obj);
                }
                }
            } break;
            case 101: { //MSG_DEVICE_LIST_COMPLETE                
                manager.stopSearch();
                if(CoreManager.keyListener != null){
                	CoreManager.keyListener.onSearchFinished();
                }
            } break;

            case 105: { // connect automatically
                if (!manager.searching ) {
                    manager.connectToSelected();
                } 
            } break;
            // Marks the link down, cancels any attempt and resets the session, then retries
            // through 105 after one second; 105 connects only when no search is running.
            case 106:
            {
            	manager.connected = false;
            	manager.cancelConnectTask();
                manager.resetConnection();
                this.sendEmptyMessageDelayed(105, 1000);
            } break;

            case 107: { //MSG_DEVICE_CONNECTED
            	// Removing pending 109 keeps the delayed offline notice from connectToSelected
            	// from undoing this connection.
            	this.removeMessages(109);
            	manager.connecting = false;
                manager.connected = true;
                if(manager.selectedDevice != null){
                	// getDeviceName strips the "name:" prefix again; index 2 of "Box" gives
                	// "name:Box - 2". The device is saved and the listener told only when
                	// ConnectTask recorded an address; with no selected device the link is
                	// reported offline after one second.
                	String deviceName = "name:" + manager.selectedDevice.getName();
                	if(manager.selectedDevice.getIndex() != 0)
                		deviceName = deviceName + " - " + manager.selectedDevice.getIndex();
                	if(CoreManager.connectedAddress != null){
                    	manager.setDeviceName(deviceName);
                		manager.selectedDevice.setConnected(true);
                		manager.saveDevice(manager.selectedDevice);
                		if(CoreManager.deviceListener != null)
                			CoreManager.deviceListener.onConnected(manager.selectedDevice);
                	}
                }else{
                	this.sendEmptyMessageDelayed(109, 1000);
                }
            } break;
            case 108: { //MSG_CONNECT_STARTED
                if(CoreManager.deviceListener != null)
                	CoreManager.deviceListener.onConnecting();
            } break;
            case 109: { //MSG_DEVICE_OFFLINE
            	// Returns to the idle state: clears the selection and address, cancels and resets,
            	// and picks the title by whether the network is up.
            	manager.connecting = false;
            	manager.connected = false;
            	manager.setSelectedDevice(null);
            	manager.cancelConnectTask();
            	manager.resetConnection();
            	if(manager.networkAvailable){
                	manager.setDeviceName(ResourceLookup.getString(CoreManager.appContext, "title_nofound"));
            	}else{
                	manager.setDeviceName(ResourceLookup.getString(CoreManager.appContext, "title_nowifi"));
            	}
            	CoreManager.connectedAddress = null;
            	if(CoreManager.deviceListener != null)
            		CoreManager.deviceListener.onDisconnected();
            } break;
            case 110: { //MSG_CHANGE_DEVICE_NAME
            	String name = msg.getData().getString("deviceName");
            	String ip = msg.getData().getString("ipAddress");
            	// Applies only to the selected device, matched by its host address string. The
            	// shown name changes only while connected, but the listener hears of the change
            	// either way.
            	if(manager.selectedDevice != null && manager.selectedDevice.getAddress() != null)
                if(ip.equals(manager.selectedDevice.getAddress().getHostAddress())){
                	if(manager.connected){
                		manager.setDeviceName(name);
                	}
                if(CoreManager.keyListener != null){
                	android.util.Log.d("CoreManager", "handleMessage(): new device name [" + name + "][" + ip + "]");
                	CoreManager.keyListener.onDeviceNameChanged(msg);
                }
                }
            } break;
        }
    }
}
