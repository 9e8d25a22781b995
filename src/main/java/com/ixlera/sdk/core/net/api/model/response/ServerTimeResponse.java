/*
 * Holds the server time that Gson reads from the "serverTime" field of a JSON response.
 */
package com.ixlera.sdk.core.net.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ServerTimeResponse
{
	@SerializedName( "serverTime" )
	protected Date serverTime;

	public Date getServerTime()
	{
		return serverTime;
	}
}
