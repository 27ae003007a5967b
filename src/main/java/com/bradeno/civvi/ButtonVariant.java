package com.bradeno.civvi;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The overlay popups' UI-thread steps. Mode 0 (showUI) opens the performance overlay with its
 * framerate, CPU and GPU labels at the top left; mode 1 (showSplashScreen) covers the game with
 * the splash popup; mode 2 (hideSplashScreen) dismisses the splash.
 */
final class ButtonVariant implements Runnable {
    static final int SHOW_PERF_OVERLAY = 0;
    static final int SHOW_SPLASH = 1;
    static final int HIDE_SPLASH = 2;

    private final Civ6NativeActivity activity;
    private final int mode;

    ButtonVariant(Civ6NativeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case SHOW_PERF_OVERLAY:
                showPerfOverlay();
                break;
            case SHOW_SPLASH:
                showSplash();
                break;
            case HIDE_SPLASH:
                hideSplash();
                break;
            default:
                throw new IllegalArgumentException("mode " + mode);
        }
    }

    private View anchor() {
        return activity.civ6Layout != null ? activity.civ6Layout : activity.getWindow().getDecorView();
    }

    private void showPerfOverlay() {
        if (activity.frameratePopup != null) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.civ6_perf_overlay, null);
        activity.framerateLabel = content.findViewById(R.id.civ6_framerate_label);
        activity.cpuLabel = content.findViewById(R.id.civ6_cpu_label);
        activity.gpuLabel = content.findViewById(R.id.civ6_gpu_label);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setTouchable(false);
        activity.frameratePopup = popup;
        popup.showAtLocation(anchor(), Gravity.TOP | Gravity.START, 0, 0);
    }

    private void showSplash() {
        if (activity.splashScreenPopup != null) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.civ6_splash, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        activity.splashScreenPopup = popup;
        popup.showAtLocation(anchor(), Gravity.CENTER, 0, 0);
    }

    private void hideSplash() {
        PopupWindow popup = activity.splashScreenPopup;
        if (popup == null) {
            return;
        }
        popup.dismiss();
        activity.splashScreenPopup = null;
    }

    /** The label that FetchProgressStep's which (0 FPS, 1 CPU, 2 GPU) names. */
    static TextView label(Civ6NativeActivity activity, int which) {
        switch (which) {
            case 0: return activity.framerateLabel;
            case 1: return activity.cpuLabel;
            case 2: return activity.gpuLabel;
            default: throw new IllegalArgumentException("label " + which);
        }
    }
}
