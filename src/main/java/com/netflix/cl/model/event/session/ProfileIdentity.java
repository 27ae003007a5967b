package com.netflix.cl.model.event.session;

import androidx.annotation.NonNull;

import com.netflix.cl.model.Exclusive;

import org.json.JSONObject;

/**
 * A profile identity is used to track an individual profile with in the application.
 *  
 */
public abstract class ProfileIdentity extends Session implements Exclusive {
	static String profileIdentityType;
	
	static {
		ProfileIdentity.initProfileIdentityKeys(false);
	}
	
	public static void initProfileIdentityKeys(boolean init) {
		if (init) {
			ProfileIdentity.initProfileIdentityKeys(false);
		}

		ProfileIdentity.profileIdentityType = NavigationLevel.decodeString("");
	}
	
	public ProfileIdentity() {
		super();
		this.addContextType(ProfileIdentity.profileIdentityType);
	}
	
	/**
	 * Adds no information beyond the session's own
	 */
	@Override
	@NonNull
	public JSONObject toJSONObject() {
		JSONObject retVal = super.toJSONObject();
        
        // return this object
        return retVal;
	}
}
