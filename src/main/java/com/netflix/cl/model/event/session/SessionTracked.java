/*
 * Adds tracking info to a session: the TrackingInfo given to the constructor is kept, returned by
 * trackingInfo() and written into the session's JSON under trackingInfoKey, which the static
 * initializer sets on class load.
 */
package com.netflix.cl.model.event.session;

import com.netflix.cl.model.Tracked;
import com.netflix.cl.model.TrackingInfo;

import org.json.JSONObject;

/**
 * A session that carries tracking info.
 *  
 */
public abstract class SessionTracked extends Session implements Tracked {
	static String trackingInfoKey;

	static {
		SessionTracked.initSessionTrackedKeys(false);
	}
	
	public static void initSessionTrackedKeys(boolean init) {
		if (init) {
			SessionTracked.initSessionTrackedKeys(false);
		}

		SessionTracked.trackingInfoKey = NavigationLevel.decodeString("");
	}
	
	/**
	 * Tracking info for this session
	 */
	private TrackingInfo trackingInfo;
	
	public SessionTracked(TrackingInfo trackingInfo) {
		this.trackingInfo = trackingInfo;
	}
	
	/**
	 * Adds the tracking info to the session's JSON
	 */
	@Override
	public JSONObject toJSONObject() {
		JSONObject retVal = super.toJSONObject();
		// The parent's fields are written first, then the tracking info is added to the same
		// object.
		addJsonSerializerToJson(retVal, trackingInfoKey, trackingInfo);
		return retVal;
	}

	@Override
	public TrackingInfo trackingInfo() {
		return trackingInfo;
	}
}
