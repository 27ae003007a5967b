package com.netflix.nfgsdk.internal.storage;

import android.content.Context;

import java.util.List;

/**
 * The NGP store: small JSON blobs (device id, SSO token, feature flags, shared sign-out) that
 * the games of the same platform on a device share. Every game writes its own blob of a store;
 * a read offers each game's blob to the reader's callback, which picks the valid one.
 */
public interface NgpStoreApi {
    void readDeviceIdMutex(Reply reply);

    void readDeviceIdStore(Reply reply);

    void readFeatureFlagsStore(Reply reply);

    void readLogoutStore(Reply reply);

    void readSsoStore(Reply reply);

    void writeDeviceIdStore(NgpDeviceIdStoreBlob blob);

    void writeFeatureFlagsStore(FeatureFlagsBlob blob);

    void writeLogoutStore(LogoutStoreBlob blob);

    void writeSsoStore(NgpSsoStoreBlob blob);

    /** The store the running platform registered, or one made for this context if none did. */
    static NgpStoreApi executeOn(Context context) {
        return StoreRegistry.get(context);
    }

    /** Judges the blobs a read finds and receives the outcome: a valid blob, or null if there is none. */
    interface ReadCallback<T> {
        boolean isResponseValid(T response);

        void onObviRaReadDone(T response);
    }

    /** What a store reader reports to. */
    interface StoreListener extends ReadCallback<Object> {
    }

    /** What the read calls take. */
    interface Reply extends StoreListener {
    }

    /** A reply that looks at the parsed blobs itself. */
    interface ReadListener extends Reply {
    }

    /** Common part of every blob: when and by which package it was written. */
    abstract class StoreBlob {
        public long creationTimeInMs;
        public String writer;
    }

    final class NgpDeviceIdStoreBlob extends StoreBlob {
        public String deviceIdToken;

        @Override
        public String toString() {
            return "NgpDeviceIdStoreBlob{deviceIdToken=" + deviceIdToken + ", writer=" + writer + "}";
        }
    }

    final class NgpSsoStoreBlob extends StoreBlob {
        public String ssoToken;

        @Override
        public String toString() {
            return "NgpSsoStoreBlob{writer=" + writer + ", creationTimeInMs=" + creationTimeInMs + "}";
        }
    }

    final class LogoutStoreBlob extends StoreBlob {
        public long sharedSignOutTime;

        @Override
        public String toString() {
            return "LogoutStoreBlob{sharedSignOutTime=" + sharedSignOutTime + ", writer=" + writer + "}";
        }
    }

    final class ProfileFeatureFlags {
        public String profileGuid;
        public boolean autoHandleToolTipShown;

        @Override
        public String toString() {
            return "ProfileFeatureFlags{profileGuid=" + profileGuid + ", autoHandleToolTipShown=" + autoHandleToolTipShown + "}";
        }
    }

    final class FeatureFlagsBlob extends StoreBlob {
        public List<ProfileFeatureFlags> flags;

        @Override
        public String toString() {
            return "FeatureFlagsBlob{flags=" + flags + ", writer=" + writer + "}";
        }
    }
}
