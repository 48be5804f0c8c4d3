/*
 * Runs one connection attempt to a RemoteDevice off the main thread and reports the outcome to
 * CoreManager through its message handler. doInBackground delegates to runConnect, which posts
 * 108, opens a socket through the shared ConnectionManager, runs the handshake and folds every
 * failure into a ConnectStatus. onPostExecute then hands the ConnectResult to onConnectResult on
 * the UI thread. A cancelled attempt yields null, which onConnectResult ignores.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLException;

class ConnectTask extends AsyncTask {

    private Socket socket;
    final CoreManager manager;
    
    ConnectTask(CoreManager manager, CoreManager in) {
        this.manager = manager;
    }

    // Connect to a device and start the handshake.
    private ConnectStatus connectDevice(RemoteDevice device) {
        if (device == null)
            return ConnectStatus.ERROR_CREATE;

        try {
            // Attempt a socket connection
            socket = manager.connection.connect(device);
            if (socket == null || !socket.isConnected()) return ConnectStatus.ERROR_CREATE;
            CoreManager.connectedAddress = manager.connection.getLastAddress();
            // Attempt a handshake

            manager.connection.handshake(socket,CoreManager.instance);
        } catch (SSLException e) {
        	return ConnectStatus.ERROR_HANDSHAKE;
        } catch (GeneralSecurityException e) {
        	return ConnectStatus.ERROR_HANDSHAKE;   
        } catch (IOException e) {
            // IOExceptions are told apart only by their message text: one starting with "SSL
            // handshake" counts as a handshake failure, and any other as a creation failure.
            String msg = e.getMessage();
            // Translate into a reasonable error code.
                if (msg.startsWith("SSL handshake")) {
                return ConnectStatus.ERROR_HANDSHAKE;
            } else {
            	return ConnectStatus.ERROR_CREATE;
            }   
        }
        return isCancelled() ? ConnectStatus.ERROR_CREATE : ConnectStatus.OK;
    }
	protected ConnectResult runConnect(RemoteDevice... params){
		if (params.length != 1 )
			return null;
		ConnectResult connectResult=null;
        // Pre-connect updating 
        manager.sendMessage(108, null);
    	socket = null;
        if(isCancelled()) return null;
        // Connect; failures come back as an error code
        ConnectStatus result = connectDevice(params[0]);
        if(isCancelled()) return null;
        // Any status other than the three known ones is mapped to ERROR_CREATE.
        switch(result) {     
                case OK:
                case ERROR_CREATE:
                case ERROR_HANDSHAKE:
                    connectResult = new ConnectResult (result);
                    break;
                default:
                	connectResult = new ConnectResult (ConnectStatus.ERROR_CREATE);
                    break;
            } 
        return connectResult;
	}
	protected void onConnectResult(ConnectResult result){
		if (result== null) return;
        super.onPostExecute(result);
        switch (result.status) {
            case OK: 
                // Connected okay.
            	this.manager.messageHandler.removeCallbacksAndMessages(null);
            	manager.sendMessage(107, null);
            	if(manager.scanner != null)
            		this.manager.ssid =  manager.scanner.getSsid();
            	break;
            case ERROR_CREATE: {
            	// A failed socket is reported offline after one second; handshake errors fall to
            	// default and send nothing.
            	if (this.manager.messageHandler != null) this.manager.messageHandler.sendEmptyMessageDelayed(109, 1000);
                break;
            }
            default:
            }    
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast works only because CoreManager passes a RemoteDevice[] directly as the varargs
		// array; a plain Object[] would fail here.
		return runConnect((RemoteDevice[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onConnectResult( (ConnectResult) result );
	}

}
