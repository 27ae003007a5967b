/*
 * Receives the outcome of a token creation job. A received token is logged in redacted form and
 * then stored through the manager's writeSsoToken. A failure is only logged with the status,
 * leaving the store unchanged.
 */
package com.netflix.mediaclient.service.user;

import androidx.annotation.NonNull;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.android.app.Status;

import sso.CreateSsoTokenCallback;

class SsoTokenWriteCallback implements CreateSsoTokenCallback {
    final SsoStoreManager manager;
    static String errorMessage;
    static String logTag;
    static String successMessage;
    
    public SsoTokenWriteCallback(final SsoStoreManager manager) {
        this.manager = manager;
    }
    
    public static void initStrings(final boolean b) {
        if (b) {
            initStrings(false);
        }
        SsoTokenWriteCallback.logTag = StringDecoder.decode("");
        SsoTokenWriteCallback.successMessage = StringDecoder.decode("");
        SsoTokenWriteCallback.errorMessage = StringDecoder.decode("");
    }
    
    @Override
    public void onFailure(final Status status) {
        Log.error(SsoTokenWriteCallback.logTag, SsoTokenWriteCallback.errorMessage, this.manager.packageName, status);
    }
    
    @Override
    public void onTokenReceived(@NonNull final String ssoToken) {
        // The token itself never reaches the log; a fixed placeholder is passed instead.
        Log.debug(SsoTokenWriteCallback.logTag, SsoTokenWriteCallback.successMessage, this.manager.packageName, "<redacted>");
        this.manager.writeSsoToken(ssoToken);
    }
    
    static {
        initStrings(false);
    }
}
