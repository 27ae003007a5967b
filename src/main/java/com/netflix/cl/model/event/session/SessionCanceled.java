/*
 * Ends a session as canceled: it keeps what SessionEnded records for the given session and adds
 * one more context type, set when the class loads.
 */
package com.netflix.cl.model.event.session;

/**
 * Ends the given session as canceled.
 *  
 */
public class SessionCanceled extends SessionEnded {
	static String sessionCanceledType;
	
	static {
		SessionCanceled.initSessionCanceledKeys(false);
	}
	
	public static void initSessionCanceledKeys(boolean init) {
		if (init) {
			SessionCanceled.initSessionCanceledKeys(false);
		}

		SessionCanceled.sessionCanceledType = NavigationLevel.decodeString("");
	}
	
	public SessionCanceled(Session session) {
		super(session);
		this.addContextType(SessionCanceled.sessionCanceledType);
	}
}
