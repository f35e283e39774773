/*
 * Immutable, serializable pair of a payment client token and a customer id, built by
 * JsonParser.jsonToClientTokenInfo.
 */
package com.renleto.core.data.valueadded;

import java.io.Serializable;

public class ClientTokenInfo implements Serializable
{
	private static final long serialVersionUID = 2185495621851068220L;
	
	public final String clientToken;
	public final String customerId;

	public ClientTokenInfo(String tk, String id)
	{
		this.clientToken = tk;
		this.customerId = id;
	}
}
