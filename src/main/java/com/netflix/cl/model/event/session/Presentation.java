package com.netflix.cl.model.event.session;

import androidx.annotation.NonNull;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.Tracked;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * The Presentation tracking object allows us to separate the visual presentation of the page
 * from the page itself.  This allows us to report and isolate load and error rates from the 
 * rest of the presentation.
 *  
 */
public class Presentation extends SessionTracked implements Tracked {
	static String viewKey;
	static String presentationType;
	
	static {
		Presentation.initPresentationKeys(false);
	}
	
	public static void initPresentationKeys(boolean init) {
		if (init) {
			Presentation.initPresentationKeys(false);
		}

		Presentation.presentationType = NavigationLevel.decodeString("");
		Presentation.viewKey = NavigationLevel.decodeString("");
	}
	
	/**
	 * The view for this presentation
	 */
	private AppView view;

	public Presentation(@NonNull AppView view, TrackingInfo trackingInfo) {
		super(trackingInfo);
		this.addContextType(Presentation.presentationType);
		this.view = view;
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
}
