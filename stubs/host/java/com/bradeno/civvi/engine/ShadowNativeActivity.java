package com.bradeno.civvi.engine;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.res.Configuration;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for the native game engine's host side: android.app.NativeActivity loads the engine's
 * shared library and forwards its lifecycle to it. Under Robolectric there is no engine library,
 * so each lifecycle method runs only Activity's own part and the engine side is skipped.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    @RealObject
    private NativeActivity realActivity;

    @ForType(Activity.class)
    interface ActivityDirect {
        @Direct void onCreate(Bundle savedInstanceState);
        @Direct void onResume();
        @Direct void onPause();
        @Direct void onStart();
        @Direct void onStop();
        @Direct void onDestroy();
        @Direct void onWindowFocusChanged(boolean hasFocus);
        @Direct void onConfigurationChanged(Configuration newConfig);
        @Direct void onSaveInstanceState(Bundle outState);
        @Direct void onLowMemory();
    }

    private ActivityDirect activity() {
        return reflector(ActivityDirect.class, realActivity);
    }

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        activity().onCreate(savedInstanceState);
    }

    @Implementation
    protected void onResume() {
        activity().onResume();
    }

    @Implementation
    protected void onPause() {
        activity().onPause();
    }

    @Implementation
    protected void onStart() {
        activity().onStart();
    }

    @Implementation
    protected void onStop() {
        activity().onStop();
    }

    @Implementation
    protected void onDestroy() {
        activity().onDestroy();
    }

    @Implementation
    public void onWindowFocusChanged(boolean hasFocus) {
        activity().onWindowFocusChanged(hasFocus);
    }

    @Implementation
    public void onConfigurationChanged(Configuration newConfig) {
        activity().onConfigurationChanged(newConfig);
    }

    @Implementation
    protected void onSaveInstanceState(Bundle outState) {
        activity().onSaveInstanceState(outState);
    }

    @Implementation
    public void onLowMemory() {
        activity().onLowMemory();
    }
}
