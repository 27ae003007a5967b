/*
 * Receives the outcome of a token refresh job. On success it logs a redacted message and stores
 * the refreshed token through the manager. On failure it branches on the ordinal of the status
 * code. Ordinal 78 clears the stored token and starts a create job reporting to
 * SsoTokenWriteCallback. Ordinal 79 only logs a warning, and every other ordinal logs an error
 * together with the status.
 */
package com.netflix.mediaclient.service.user;

import androidx.annotation.NonNull;

import app.agent.BaseAgent;
import b6.L_2;
import b6.N_2;
import b6.Y_2;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.android.app.Status;

import graphql.GraphQlClient;
import sso.CreateSsoTokenJob;
import sso.RefreshSsoTokenCallback;

class SsoTokenFetchCallback implements RefreshSsoTokenCallback {
    final SsoStoreManager manager;
    static String errorMessage;
    static String logTag;
    static String successMessage;
    static String tokenRejectedMessage;
    static String warningMessage;
    
    public SsoTokenFetchCallback(final SsoStoreManager manager) {
        this.manager = manager;
    }
    
    public static void initStrings(final boolean b) {
        if (b) {
            initStrings(false);
        }
        SsoTokenFetchCallback.successMessage = StringDecoder.decode("");
        SsoTokenFetchCallback.tokenRejectedMessage = StringDecoder.decode("");
        SsoTokenFetchCallback.logTag = StringDecoder.decode("");
        SsoTokenFetchCallback.warningMessage = StringDecoder.decode("");
        SsoTokenFetchCallback.errorMessage = StringDecoder.decode("");
    }
    
    @Override
    public void onTokenWritten(@NonNull final String ssoToken) {
        Log.debug(SsoTokenFetchCallback.logTag, SsoTokenFetchCallback.successMessage, this.manager.packageName, "<redacted>");
        this.manager.writeSsoToken(ssoToken);
    }
    
    @Override
    public void onFailure(final Status status) {
        // Ordinals follow the enum's declaration order, so reordering the status code enum changes
        // which branch each failure takes.
        final int ordinal = status.getStatusCode().ordinal();
        if (ordinal != 78) {
            if (ordinal != 79) {
                Log.error(SsoTokenFetchCallback.logTag, SsoTokenFetchCallback.errorMessage, this.manager.packageName, status);
                return;
            }
            Log.warn(SsoTokenFetchCallback.logTag, SsoTokenFetchCallback.warningMessage, this.manager.packageName);
            return;
        }
        // Status ordinal 78: clear the stored token and request a new one
        final SsoStoreManager manager = this.manager;
        Log.error(SsoTokenFetchCallback.logTag, SsoTokenFetchCallback.tokenRejectedMessage, manager.packageName);
        // Writes a blob with a null token, which a later read treats as having no token. If the
        // create request below fails, the store stays cleared.
        manager.writeSsoToken(null);
        final SsoTokenWriteCallback writeCallback = new SsoTokenWriteCallback(manager);
        final GraphQlClient graphQlClient = new GraphQlClient(manager.accountService.getGraphQLRepository(), writeCallback);
        N_2.m(L_2.a(Y_2.b), null, 0, new CreateSsoTokenJob(graphQlClient, null), 3);
    }
    
    static {
        initStrings(false);
    }
}
