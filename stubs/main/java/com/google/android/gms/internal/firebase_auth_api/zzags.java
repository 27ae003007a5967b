// Stand-in for Firebase Authentication's internal "verify assertion" request (firebase-auth is
// not served): the identity provider, the tokens it returned, and whether it was already
// verified; parcelled in the sign-in result intent.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zzags extends AbstractSafeParcelable {
    public final String providerId;
    public final String idToken;
    public final String accessToken;
    public boolean verified;

    public zzags(String providerId, String idToken, String accessToken) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    /** Marks the request verified (or not) and returns it. */
    public zzags zzc(boolean verified) {
        this.verified = verified;
        return this;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(providerId);
        out.writeString(idToken);
        out.writeString(accessToken);
        out.writeInt(verified ? 1 : 0);
    }

    public static final Parcelable.Creator<zzags> CREATOR = new Parcelable.Creator<zzags>() {
        @Override
        public zzags createFromParcel(Parcel in) {
            zzags request = new zzags(in.readString(), in.readString(), in.readString());
            request.verified = in.readInt() != 0;
            return request;
        }

        @Override
        public zzags[] newArray(int size) {
            return new zzags[size];
        }
    };
}
