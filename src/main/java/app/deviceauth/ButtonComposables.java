package app.deviceauth;

import app.msl.request.MslRequest;

import zalsania.UserAuthData;

/** A maker of MSL requests (the MSL session manager). */
public interface ButtonComposables {
    MslRequest createRequest(byte[] payload, String endpoint, UserAuthData userAuthData, Boolean userAuthRequired, boolean forceEncryption);
}
