package app.gamepad

import android.view.InputDevice
import com.netflix.mediaclient.Log

/** Follows which game controllers are attached, as gameplay starts check the input devices. */
class ControllerMonitor {
    /** Ids of the attached input devices that are game controllers. */
    val controllers: MutableSet<Int> = java.util.Collections.synchronizedSet(LinkedHashSet())

    /** Records whether the input device is a gamepad or joystick; true when it is. */
    fun checkDevice(deviceId: Int): Boolean {
        val device = InputDevice.getDevice(deviceId)
        val sources = device?.sources ?: 0
        val isController = (sources and InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ||
            (sources and InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
        if (isController) {
            if (controllers.add(deviceId)) {
                Log.debug(GameplayTracker.decode(""), GameplayTracker.decode(""), device?.name)
            }
        } else {
            controllers.remove(deviceId)
        }
        return isController
    }
}
