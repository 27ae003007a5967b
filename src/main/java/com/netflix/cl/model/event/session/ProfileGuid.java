package com.netflix.cl.model.event.session;

import androidx.annotation.NonNull;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * 
 * A profile guid is used to track an individual profile with in the application.
 *  
 */
public class ProfileGuid extends ProfileIdentity {
	static String profileGuidKey;
	static String profileGuidType;
	
	static {
		ProfileGuid.initProfileGuidKeys(false);
	}
	
	public static void initProfileGuidKeys(boolean init) {
		if (init) {
			ProfileGuid.initProfileGuidKeys(false);
		}

		ProfileGuid.profileGuidKey = NavigationLevel.decodeString("");
		ProfileGuid.profileGuidType = NavigationLevel.decodeString("");
	}
	
	/**
	 * Private GUID for this profile
	 */
	private String profileGuid;
	
	public ProfileGuid(@NonNull String profileGuid) {
		this.addContextType(ProfileGuid.profileGuidType);
		this.profileGuid = profileGuid;
	}
	
	/**
	 * Add some specific additional information for this type
	 */
	@Override
	@NonNull
	public JSONObject toJSONObject() {
		JSONObject retVal = super.toJSONObject();
		// Add this specific profile information
        ExtCLUtils.addStringToJson(retVal, profileGuidKey, this.profileGuid);
        
        // return this object
        return retVal;
	}
}
