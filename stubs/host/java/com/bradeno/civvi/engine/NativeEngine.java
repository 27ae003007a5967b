package com.bradeno.civvi.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native game engine (the shared library that NativeActivity loads): it records
 * each native call the game activity makes into it, so that a run can show them.
 */
public final class NativeEngine {
    private static final List<String> calls = new ArrayList<>();

    private NativeEngine() {
    }

    static synchronized void record(String function, Object... args) {
        String list = Arrays.deepToString(args);
        calls.add(function + "(" + list.substring(1, list.length() - 1) + ")");
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void reset() {
        calls.clear();
    }
}
