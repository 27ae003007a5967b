package app.deviceauth;

import app.drm4.SessionCallback;

/** A source of the Widevine key session an MSL key request carries (the MSL session manager). */
public interface ButtonSizeMapping {
    SessionCallback obtainSession();
}
