package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.bradeno.civvi.Civ6NativeActivity;

/**
 * The game activity's battery receiver (kind 3, registered for ACTION_BATTERY_CHANGED between
 * onResume and onPause): tells the engine the charge level as a fraction of the scale and whether
 * the device is charging (charging or full).
 */
public final class BatteryListener extends BroadcastReceiver {
    public static final int KIND_BATTERY = 3;

    private final Object target;
    private final int kind;

    public BatteryListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The level as a fraction, or -1 when the intent carries no usable level/scale. */
    public static float levelOf(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1f;
        }
        return level / (float) scale;
    }

    public static boolean isCharging(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind != KIND_BATTERY || intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        Civ6NativeActivity activity = (Civ6NativeActivity) target;
        float level = levelOf(intent);
        if (level >= 0f) {
            activity.BatteryLevelChange(level);
        }
        activity.BatteryChargeStatusChange(isCharging(intent));
    }
}
