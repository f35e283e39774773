/*
 * RemoteException that stores its own message and optional wrapped exception, returning them from
 * getMessage and getCause.
 */
package com.renleto.core.exceptions;

import android.os.RemoteException;

public class HapRemoteException extends RemoteException
{
	private static final long serialVersionUID = 725115080138552365L;
	private String msg;
	private Exception internal;
	
	public HapRemoteException(String msg)
	{
		this.msg = msg;
	}
	
	public HapRemoteException(String msg, Exception e)
	{
		this.msg = msg;
		this.internal = e;
	}
	
	@Override
	public String getMessage()
	{
		return this.msg;
	}

	@Override
	public Throwable getCause()
	{
		return this.internal;
	}
	
	@Override
	public void printStackTrace()
	{
		// Prints only the wrapped exception's trace, so with none nothing is printed.
		if (this.internal != null) this.internal.printStackTrace();
	}

}
