package com.bradeno.civvi.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game engine's entry points: the native methods that
 * Civ6NativeActivity declares are received here and recorded by NativeEngine.
 */
@Implements(className = "com.bradeno.civvi.Civ6NativeActivity")
public class ShadowCiv6NativeActivity extends ShadowNativeActivity {
    @Implementation
    public void OnTextAsyncCallback(int handle, String text) {
        NativeEngine.record("OnTextAsyncCallback", handle, text);
    }

    @Implementation
    public void BatteryLevelChange(float level) {
        NativeEngine.record("BatteryLevelChange", level);
    }

    @Implementation
    public void BatteryChargeStatusChange(boolean isCharging) {
        NativeEngine.record("BatteryChargeStatusChange", isCharging);
    }

    @Implementation
    public void OnNetflixProfileChanged() {
        NativeEngine.record("OnNetflixProfileChanged");
    }

    @Implementation
    public void OnSignInCallback(int handle, boolean success) {
        NativeEngine.record("OnSignInCallback", handle, success);
    }
}
