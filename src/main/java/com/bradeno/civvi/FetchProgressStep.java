package com.bradeno.civvi;

import android.widget.TextView;

/**
 * updateFPS / updateCPUTime / updateGPUTime's UI-thread step: shows the value in the overlay
 * label that which names (0 framerate, 1 CPU time, 2 GPU time).
 */
final class FetchProgressStep implements Runnable {
    private final Civ6NativeActivity activity;
    private final float value;
    private final int which;

    FetchProgressStep(Civ6NativeActivity activity, float value, int which) {
        this.activity = activity;
        this.value = value;
        this.which = which;
    }

    static int formatFor(int which) {
        switch (which) {
            case 0: return R.string.civ6_fps_format;
            case 1: return R.string.civ6_cpu_format;
            case 2: return R.string.civ6_gpu_format;
            default: throw new IllegalArgumentException("label " + which);
        }
    }

    @Override
    public void run() {
        TextView label = ButtonVariant.label(activity, which);
        if (label == null) {
            return;
        }
        label.setText(activity.getString(formatFor(which), value));
    }
}
