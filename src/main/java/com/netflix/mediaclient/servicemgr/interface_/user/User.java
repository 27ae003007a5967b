package com.netflix.mediaclient.servicemgr.interface_.user;

/** The account owner as the user store keeps it: user guid and profile name. */
public interface User {
    String getUserGuid();

    String getProfileName();
}
