/*
 * Reads and writes a single sign-on token through a shared store reached via the agent provider's
 * obviRa field. readSsoToken starts an asynchronous read whose reply goes to SsoStoreReadCallback.
 * That callback refreshes or creates a token through helper callbacks, and each of those ends by
 * calling writeSsoToken. The constructor looks up the agents those callbacks later use, mainly the
 * MSL agent that supplies their GraphQL repository.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;

import app.agent.AgentContainer;
import app.agent.AgentProvider;

import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import app.drm.MslAgent;

public final class SsoStoreManager {

    public final AgentContainer provider;
    public final String packageName;
    public final DeviceAuthAgent deviceAuthAgent;
    public final Context context;
    public final MslAgent accountService;

    /**
     * A null token is stored as given, so a later read takes the path that requests a new token.
     */
    public final void writeSsoToken(final String ssoToken) {
        final NgpStoreApi.NgpSsoStoreBlob ngpSsoStoreBlob = new NgpStoreApi.NgpSsoStoreBlob();
        ngpSsoStoreBlob.creationTimeInMs = System.currentTimeMillis();
        ngpSsoStoreBlob.ssoToken = ssoToken;
        // Stamps the blob with this app's package name as its writer.
        ngpSsoStoreBlob.writer = this.context.getPackageName();
        ((AgentProvider)provider).obviRa.writeSsoStore(ngpSsoStoreBlob);
    }

    public final void readSsoToken() {
        // Captured here so the callback can log how long the store took to answer.
        final long currentTimeMillis = System.currentTimeMillis();
        ((AgentProvider)provider).obviRa.readSsoStore(new SsoStoreReadCallback(this, currentTimeMillis));
    }

    public SsoStoreManager(final Context context, final AgentContainer provider) {
        this.context = context;
        this.provider = provider;
        final AgentProvider agentProvider = (AgentProvider)provider;
        final UserAgentImpl userAgent = (UserAgentImpl)agentProvider.getAgent(UserAgent.class);
        this.accountService = (MslAgent)agentProvider.getAgent(MslAgent.class);
        this.packageName = context.getPackageName();
        this.deviceAuthAgent = (DeviceAuthAgent)agentProvider.getAgent(DeviceAuthAgent.class);
    }

}
