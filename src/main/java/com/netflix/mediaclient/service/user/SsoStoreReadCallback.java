/*
 * Handles the reply to an asynchronous store read started by SsoStoreManager.readSsoToken.
 * isResponseValid accepts only a non-null blob whose token is non-empty. onObviRaReadDone casts
 * the reply and passes it to handleReadBlob. A blob with a token starts a refresh job that reports
 * to SsoTokenFetchCallback; a missing blob or token starts a create job that reports to
 * SsoTokenWriteCallback. Both callbacks store their resulting token back through the manager. Log
 * texts are static fields filled by the static initializer.
 */
package com.netflix.mediaclient.service.user;

import app.agent.BaseAgent;
import b6.L_2;
import b6.N_2;
import b6.Y_2;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import graphql.GraphQlClient;
import sso.CreateSsoTokenJob;
import sso.RefreshSsoTokenJob;
import tokenrefresh.SsoTokenRefreshClient;

class SsoStoreReadCallback implements NgpStoreApi.Reply {
    final SsoStoreManager manager;
    final long startTimeMs;
    static String logTag;
    static String noTokenMessage;
    static String readBlobMessage;
    static String tokenFoundMessage;

    public SsoStoreReadCallback(final SsoStoreManager manager, final long startTimeMs) {
        this.manager = manager;
        this.startTimeMs = startTimeMs;
    }

    /**
     * Passing true runs the body once through the nested call and then again, so the assignments
     * simply repeat; the static block passes false.
     */
    public static void initStrings(final boolean b) {
        if (b) {
            initStrings(false);
        }
        SsoStoreReadCallback.logTag = StringDecoder.decode("");
        SsoStoreReadCallback.readBlobMessage = StringDecoder.decode("");
        SsoStoreReadCallback.tokenFoundMessage = StringDecoder.decode("");
        SsoStoreReadCallback.noTokenMessage = StringDecoder.decode("");
    }

    public boolean isValidBlob(final com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob) {
        return ngpSsoStoreBlob != null && !StringUtils.isEmpty(ngpSsoStoreBlob.ssoToken);
    }

    public void handleReadBlob(final com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob) {
        // Elapsed read time in milliseconds: a read started at 1000 and answered at 1250 gives
        // 250.
        final long n = System.currentTimeMillis() - this.startTimeMs;
        Log.debug(SsoStoreReadCallback.logTag, SsoStoreReadCallback.readBlobMessage, this.manager.packageName, n, ngpSsoStoreBlob);
        final SsoStoreManager manager = this.manager;
        if (ngpSsoStoreBlob != null) {
            final String ssoToken = ngpSsoStoreBlob.ssoToken;
            // Only null is checked here, so an empty token string still takes the refresh path.
            if (ssoToken != null) {
                // A stored token exists: refresh it
                Log.debug(SsoStoreReadCallback.logTag, SsoStoreReadCallback.tokenFoundMessage, manager.packageName, "<redacted>");
                final SsoTokenFetchCallback fetchCallback = new SsoTokenFetchCallback(manager);
                final SsoTokenRefreshClient refreshClient = new SsoTokenRefreshClient(manager.accountService.getGraphQLRepository(), ngpSsoStoreBlob.ssoToken, fetchCallback);
                // The refresh runs as a job, and its outcome reaches fetchCallback rather than
                // this method, which returns immediately.
                N_2.m(L_2.a(Y_2.b), null, 0, new RefreshSsoTokenJob(refreshClient, null), 3);
                return;
            }
        }
        // No stored token: request a new one
        Log.debug(SsoStoreReadCallback.logTag, SsoStoreReadCallback.noTokenMessage, manager.packageName);
        final SsoTokenWriteCallback writeCallback = new SsoTokenWriteCallback(manager);
        final GraphQlClient graphQlClient = new GraphQlClient(manager.accountService.getGraphQLRepository(), writeCallback);
        N_2.m(L_2.a(Y_2.b), null, 0, new CreateSsoTokenJob(graphQlClient, null), 3);
    }

    @Override
    public boolean isResponseValid(final Object o) {
        return this.isValidBlob((com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpSsoStoreBlob)o);
    }

    @Override
    public void onObviRaReadDone(final Object o) {
        this.handleReadBlob((com.netflix.nfgsdk.internal.storage.NgpStoreApi.NgpSsoStoreBlob)o);
    }
    
    static {
        initStrings(false);
    }
}
