/*
 * Holds the current user token and cached credentials for an MSL user credential registry.
 * setToken is synchronized and replaces the token. When the value actually changes, it drops the
 * cached credentials and persists the change to preferences. getCredentials returns the cache
 * directly once the MSL agent is ready. Otherwise it returns null only when a non-empty token has
 * no entry in the agent, and the cache in every other case.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;

import app.agent.AgentContainer;
import app.agent.AgentProvider;
import app.agent.BaseAgent;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;

import credentials.UserCredentials;
import app.drm.MslAgent;
import msl.MslAgentImpl;

public final class SsoUserCredentialRegistry implements MSLUserCredentialRegistry {
    public UserCredentials cachedCredentials;
    public final Context context;
    public String token;
    public final AgentContainer serviceLocator;
    static String toStringSeparator;
    static String tokenPrefKey;
    static String emptyTokenMessage;
    static String logTag;
    static String toStringSuffix;
    static String tokenMessage;
    static String tokenSentinel;
    static String toStringPrefix;

    public SsoUserCredentialRegistry(final Context context, final AgentContainer serviceLocator) {
        this.context = context;
        this.serviceLocator = serviceLocator;
    }

    public static void initStrings(final boolean b) {
        if (b) {
            initStrings(false);
        }
        SsoUserCredentialRegistry.tokenMessage = StringDecoder.decode("");
        SsoUserCredentialRegistry.logTag = StringDecoder.decode("");
        SsoUserCredentialRegistry.tokenSentinel = StringDecoder.decode("");
        SsoUserCredentialRegistry.toStringSuffix = StringDecoder.decode("");
        SsoUserCredentialRegistry.emptyTokenMessage = StringDecoder.decode("");
        SsoUserCredentialRegistry.toStringPrefix = StringDecoder.decode("");
        SsoUserCredentialRegistry.tokenPrefKey = StringDecoder.decode("");
        SsoUserCredentialRegistry.toStringSeparator = StringDecoder.decode("");
    }

    @Override
    public final UserCredentials getCredentials() {
        final MslAgent mslAgent = (MslAgent)((AgentProvider)this.serviceLocator).getAgent(MslAgent.class);
        // When the agent is ready, the token is not consulted at all.
        if (((BaseAgent)mslAgent).isReady()) {
            return this.cachedCredentials;
        }
        final String token = this.token;
        // An empty or null token is only logged, then falls through to return the cache.
        if (StringUtils.isEmpty(token)) {
            Log.info(SsoUserCredentialRegistry.logTag, SsoUserCredentialRegistry.emptyTokenMessage);
        }
        else {
            // The cast requires the registered MslAgent to be an MslAgentImpl; any other
            // implementation throws ClassCastException here.
            if (!((MslAgentImpl)mslAgent).hasEntry(token)) {
                return null;
            }
            Log.debug(SsoUserCredentialRegistry.logTag, SsoUserCredentialRegistry.tokenMessage);
        }
        return this.cachedCredentials;
    }

    @Override
    public final String getToken() {
        return this.token;
    }

    public final synchronized void setToken(final String s) {
        final String token = this.token;
        int n;
        // n is a change flag: "a" replaced by "a" gives 0, so nothing is cleared or persisted.
        // null replaced by null gives 1, because only a non-null old token can match, so the cache
        // is cleared and the preference removed again.
        if (token != null && token.equals(s)) {
            n = 0;
        }
        else {
            n = 1;
        }
        // The new value is stored even when unchanged, before any cache or preference work.
        this.token = s;
        if (n != 0) {
            this.clearCache();
            if (s == null) {
                Log.info(SsoUserCredentialRegistry.logTag, "");
                PreferenceUtils.removePreference(this.context, SsoUserCredentialRegistry.tokenPrefKey);
            }
            else if (!SsoUserCredentialRegistry.tokenSentinel.equals(s)) {
                PreferenceUtils.putStringPreference(this.context, SsoUserCredentialRegistry.tokenPrefKey, s);
            }
        }
    }

    /**
     * Shares this object's lock with setToken, so a clear cannot interleave with a token change.
     */
    public final synchronized void clearCache() {
        this.cachedCredentials = null;
    }

    @Override
    public final String toString() {
        // Yields prefix, token, separator, identity hash code and suffix, so the raw token appears
        // in the result.
        return new StringBuilder(SsoUserCredentialRegistry.toStringPrefix).append(this.token).append(SsoUserCredentialRegistry.toStringSeparator).append(this.hashCode()).append(SsoUserCredentialRegistry.toStringSuffix).toString();
    }
    
    static {
        initStrings(false);
    }
}
