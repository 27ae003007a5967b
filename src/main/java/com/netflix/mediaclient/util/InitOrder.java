package com.netflix.mediaclient.util;

/** Read by static initialisers that must run after this class is loaded; its marker is its load count. */
public final class InitOrder {
    public static int marker;

    static {
        marker++;
    }

    private InitOrder() {
    }
}
