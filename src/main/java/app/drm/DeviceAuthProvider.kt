package app.drm

import app.config.ConfigAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent

/**
 * What the MSL session manager reads the device's identity and MSL credentials from: a controller
 * holding the device-auth agent and the configuration agent made over it.
 */
fun DeviceAuthProvider(deviceAuthAgent: DeviceAuthAgent): AppController =
    AppController().also {
        it.authAgent = deviceAuthAgent
        it.configAgent = ConfigAgent(deviceAuthAgent)
    }
