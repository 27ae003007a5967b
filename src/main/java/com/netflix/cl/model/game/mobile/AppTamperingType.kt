package com.netflix.cl.model.game.mobile

// Client-logging (CL) value set, written for the callers in this tree; the names are the wire values.
enum class AppTamperingType {
    adbStatus, debugger, developerOptions, emulatedInput, emulator, filesystemScanning, filesystemWatching, hookingFrameworks, keyboard, nativeCodeHooks, repackaging, rooting, screenMirroring, screenreader, taskHijacking, untrustedSourceApp, virtualSpaceApp
}
