package com.netflix.cl.model.event.session;

import androidx.annotation.NonNull;
import androidx.fragment.app.q_2;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.Tracked;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * The NavigationLevel is a special type of navigation session that represents
 * a level in the user experience where a context is established like a page load,
 * dialog, or view.
 *  
 */
public class NavigationLevel extends SessionTracked implements Tracked {
	static String viewKey;
	static String navigationLevelType;
	
	static {
		NavigationLevel.initNavigationKeys(false);
	}
	
	public static void initNavigationKeys(boolean init) {
		if (init) {
			NavigationLevel.initNavigationKeys(false);
		}

		navigationLevelType = NavigationLevel.decodeString("");
		viewKey = NavigationLevel.decodeString("");
	}
	
	/**
	 * The view for this navigation session
	 */
	private AppView view;

	public NavigationLevel(@NonNull AppView view, TrackingInfo trackingInfo) {
		super(trackingInfo);
		this.addContextType(NavigationLevel.navigationLevelType);
		this.view = view;
	}

	/**
	 * The view for this navigation session
	 * 
	 * @return the view
	 */
	@NonNull
	public AppView getView() {
		return view;
	}

	/*
	 * @see Session#toJSONObject()
	 */
	@Override
	@NonNull
	public JSONObject toJSONObject() {
		JSONObject retVal = super.toJSONObject();
		// Add the view
		ExtCLUtils.addObjectToJson(retVal, viewKey, view);
		return retVal;
	}
	
    public static char[] xorTable;
	public static String decodeString(String str) {
		if (xorTable == null) {
			xorTable = new char[Short.MAX_VALUE];
			for (int i = 0, j = 3; i < Short.MAX_VALUE; i++) {
				j = q_2.e(j, j ^ i, 107, 63);
				xorTable[i] = (char) j;
			}
		}
		char[] result = new char[str.length()];
		char[] asCharArray = str.toCharArray();
		for (int i = 0; i < str.length(); ++i) {
			result[i] += (char) ((int) asCharArray[i] ^ (int) xorTable[i]); // XOR
		}
		String rStr = new String(result);
		return rStr;
	}
}
