/*
 * Ends a ValidateInput session as rejected and keeps the error message shown to the user. The
 * constructor passes the input session to SessionEnded and adds its own context type. toJSONObject
 * writes the error under errorKey after the ended-session fields.
 */
package com.netflix.cl.model.event.session;

import androidx.annotation.NonNull;

import com.netflix.cl.model.event.session.action.ValidateInput;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * Ends a validate input session whose input was rejected, with the error.
 *  
 */
public class ValidateInputRejected extends SessionEnded {
	static String validateInputRejectedType;
	
	static {
		ValidateInputRejected.initValidateInputRejectedKeys(false);
	}
	
	public static void initValidateInputRejectedKeys(boolean init) {
		if (init) {
			ValidateInputRejected.initValidateInputRejectedKeys(false);
		}

		ValidateInputRejected.validateInputRejectedType = NavigationLevel.decodeString("");
		// errorKey is declared further down but has no initializer of its own, so the value set
		// here by the static block is not overwritten later in class loading.
		ValidateInputRejected.errorKey = NavigationLevel.decodeString("");
	}
	static String errorKey;
	/**
	 * Error Message that is displayed to the user
	 */
	private String error;
	
	public ValidateInputRejected(@NonNull ValidateInput input, String error) {
		super(input);
		this.addContextType(ValidateInputRejected.validateInputRejectedType);
		this.error = error;
	}
	
	@Override
	@NonNull
	public JSONObject toJSONObject() {
		JSONObject retVal = super.toJSONObject();
		ExtCLUtils.addStringToJson(retVal, errorKey, error);
		return retVal;
	}
}
