/*
 * Static helpers for socket I/O and lock signalling. Each stream helper ignores a null stream and
 * prints then swallows any IOException, so callers never see a failure. waitWithTimeout and
 * notifyAllWaiters pair up on one shared lock object.
 */
package com.symetia.ecg.axd.lib.serverplayback.socket.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Helpers for socket streams and for waiting on / notifying a lock object.
 */
public class SocketUtil
{
	private static final String logTag = "a";
	
	/**
	 * Your server address.  It should be the socket server.
	 */
	public static String serverAddress = "203.0.113.10";
	
	public static int serverPort = 10001;
	
	public static void writeBytes(byte[] data, OutputStream os)
	{
		if (data == null) return;
		
		if (os != null)
		{
			try
			{
				os.write(data);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void shutdownSocketInput(Socket socket)
	{
		try
		{
			// Both checks are needed because Socket.shutdownInput throws on a closed socket or on
			// input already shut down. A null socket throws NullPointerException here.
			if (!socket.isClosed() && !socket.isInputShutdown())
				socket.shutdownInput();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void closeInputStream(InputStream is)
	{
		if (is != null)
		{
			try
			{
				is.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void closeOutputStream(OutputStream os)
	{
		if (os != null)
		{
			try
			{
				os.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Holds the object's monitor, as Object.wait requires. A timeout of 0 waits until notified. An
	 * interrupt is printed and swallowed, which leaves the thread's interrupt status cleared.
	 */
	public static void waitWithTimeout(Object waitObject, long timeout_msec)
	{
		synchronized (waitObject)
		{
			try
			{
				waitObject.wait(timeout_msec);
			}catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void notifyAllWaiters(Object waitObject)
	{
		synchronized (waitObject)
		{
			waitObject.notifyAll();
		}
	}
}
