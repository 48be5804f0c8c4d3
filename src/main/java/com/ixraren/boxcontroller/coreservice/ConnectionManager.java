/*
 * Owns the socket setup for a device and forwards session operations to a SessionWorker built from
 * the core and UI handlers. connect opens the TCP socket, and ConnectTask checks it and then calls
 * handshake. After that, sendCode, sendCommand, resetSession and stopSession act on the worker.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;

public class ConnectionManager {

	public SessionWorker worker;
	public static InetSocketAddress lastAddress;
    public ConnectionManager(Handler core, Handler ui){
    	worker = new SessionWorker(core, ui);
    }
    
	/**
	 * A negative port gives null. Otherwise, failures within the 3000 ms connect timeout are
	 * caught, so the caller gets an unconnected socket and must check isConnected, as ConnectTask
	 * does.
	 */
	public Socket connect(RemoteDevice device) throws GeneralSecurityException, IOException {
		Socket socket = new Socket();
		socket.setKeepAlive(true);
		socket.setTcpNoDelay(true);
		if ( device.getPort() < 0 )
			return (socket=null);

		InetSocketAddress address = new InetSocketAddress(device.getAddress(), device.getPort());
		try {
			socket.connect(address, 3000);
		}catch (SocketTimeoutException ste) {
		}
		catch (IOException ioe) {
		}  

		// Return the new socket.
		lastAddress = address;
		return socket;
	}

    public void resetSession() {
    	if(worker!=null)
    		worker.reset();
    }
    
    public void sendCode(int keyCode) {
    	if(worker!=null)
    		worker.sendCode(keyCode);
    }
    
    public void sendCommand(String command) {
    	if(worker!=null)
    		worker.sendCommand(command);
    }
    
	public void handshake(Socket socket, CoreManager coreManager){
		if(worker!=null)
			worker.handshake(socket,coreManager);
	}
    
    public void stopSession() {
        if (worker != null) worker.stop();
    }

	public InetSocketAddress getLastAddress() {
		return lastAddress;
	}
}
