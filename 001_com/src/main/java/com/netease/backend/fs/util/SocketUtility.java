/*
 * Closes a connection's streams and socket on behalf of DFSSocket.close.
 */
package com.netease.backend.fs.util;

import com.netease.backend.fs.net.RPC;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketUtility {

	public static void closeStream(DataInputStream input, DataOutputStream output) {
		try {
			if (output != null) {
				// Sends RPC.closeConnection before closing the output; an IOException here is
				// ignored so the input still gets closed.
				RPC.closeConnection(output);
				output.close();
			}
		} catch (IOException e) {
			// connection may already be broken; go on closing the input
		}

		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			// An input close failure is rethrown unchecked, keeping only its message.
			throw new RuntimeException(e.getMessage());
		}
	}
	
	public static void closeSocket(Socket socket) {
		try{
			// Any exception, including a NullPointerException for a null socket, is swallowed.
			if (!socket.isClosed()){
				socket.close();
			}
		}catch(Exception e){
		}
	}
	
	
}
