/*
 * Builds the logging session: a Session whose JSON adds the logging source name and a nested
 * details object with the logging schema name and a platform value. The keys and context type are
 * static strings set by initLogKeys when the class loads, so every Log constructed later tags
 * itself with that context type.
 */
package com.netflix.cl.model.event.session;

import com.netflix.cl.Platform;
import com.netflix.cl.model.Exclusive;

import org.json.JSONObject;

/**
 * Used to create logging session.
 */
public final class Log extends Session implements Exclusive {
	/**
	 * Key of the logging schema
	 */
	static String schemaKey;
	static String sourceKey;
	/**
	 * Platform Used For This Session
	 */
	static String platformKey;
	static String platformValue;
	/**
	 * Key of the nested details object
	 */
	static String detailsKey;
	/**
	 * Session Context
	 */
	static String logContextType;
	
	static {
		// Runs on class load, so the keys are set before any constructor or toJSONObject reads
		// them.
		Log.initLogKeys(false);
	}
	
	public Log() {
		super();
		this.addContextType(Log.logContextType);
	}
	
	public static void initLogKeys(boolean init) {
		if (init) {
			Log.initLogKeys(false);
		}

		Log.sourceKey = NavigationLevel.decodeString("");
		Log.platformKey = NavigationLevel.decodeString("");
		Log.platformValue = NavigationLevel.decodeString("");
		Log.detailsKey = NavigationLevel.decodeString("");
		Log.logContextType = NavigationLevel.decodeString("");
		Log.schemaKey = NavigationLevel.decodeString("");
	}
	
	@Override
	public JSONObject toJSONObject() {
		try {
			JSONObject retVal = super.toJSONObject();
			retVal.put(sourceKey, Platform.getLoggingSource().name());
			JSONObject details = new JSONObject();
			// The details object is attached before it is filled; later puts on it still show up
			// in the returned JSON.
			retVal.put(detailsKey, details);
			details.put(schemaKey, Platform.getLoggingSchema().name());
			Platform.getPlatform();
			details.put(platformKey, platformValue);
			return retVal;
		} catch (Throwable thrown) {
			// Any failure, checked or not, is rethrown unwrapped, since toJSONObject declares no
			// checked exceptions.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
