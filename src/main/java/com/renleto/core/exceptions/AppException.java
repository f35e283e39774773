/*
 * Checked application exception carrying only a message.
 */
package com.renleto.core.exceptions;

public class AppException extends Exception
{
	private static final long serialVersionUID = 588614132224812505L;

	public AppException(String msg)
	{
		super(msg);
	}
}
