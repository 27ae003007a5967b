/*
 * Turns runtime-protection callbacks into tamper-analytics events, logging one only when a check's
 * outcome differs from the last outcome recorded for that check. handleCallback switches on the
 * callback type, casts the data to the matching subclass, derives a detected flag and an optional
 * details string, and hands them to reportTampering. The changed-or-not decision comes from
 * setFlagChanged, which swaps the new outcome into one companion AtomicInteger per check. Because
 * these flags live in the companion object, every instance of the class shares the same memory of
 * past outcomes. reportTampering wraps the flag and details in a JSON payload and tags the event
 * with the current game-play session id.
 */
package com.netflix.nfgsdk.internal

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.JsonObject
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.mobile.AppTamperingDetected
import com.netflix.cl.model.game.mobile.AppTamperingType
import com.netflix.mediaclient.service.NetflixPlatformProvider
import java.util.concurrent.atomic.AtomicInteger
import no.promon.shield.callbacks.AdbStatusData
import no.promon.shield.callbacks.CallbackData
import no.promon.shield.callbacks.CallbackHandler
import no.promon.shield.callbacks.CallbackType
import no.promon.shield.callbacks.DebuggerData
import no.promon.shield.callbacks.DeveloperOptionsData
import no.promon.shield.callbacks.EmulatedInputData
import no.promon.shield.callbacks.EmulatorData
import no.promon.shield.callbacks.ExtendedObserver
import no.promon.shield.callbacks.FilesystemScanningData
import no.promon.shield.callbacks.FilesystemWatchingData
import no.promon.shield.callbacks.HookingFrameworksData
import no.promon.shield.callbacks.KeyboardData
import no.promon.shield.callbacks.NativeCodeHooksData
import no.promon.shield.callbacks.RepackagingData
import no.promon.shield.callbacks.RootingData
import no.promon.shield.callbacks.ScreenMirroringData
import no.promon.shield.callbacks.ScreenreaderData
import no.promon.shield.callbacks.TaskHijackingData
import no.promon.shield.callbacks.UntrustedSourceAppData
import no.promon.shield.callbacks.VirtualSpaceAppData

// Implementation of ExtendedObserver
// Handles Promon Shield callbacks and logs app tampering events when a detection state changes
@StabilityInferred(parameters = 0)
@CallbackHandler
class ExtendedObserverImplementation : ExtendedObserver {
    /**
     * Holds all state as static fields, so each check's history is kept per class rather than per
     * observer instance.
     */
    companion object {
        @JvmField
        var flowGuard = 1396

        /**
         * Each last* flag stores the previous outcome of one check: -1 before any callback, 0
         * after a clean result, 1 after a detection. Starting at -1 means the first callback of
         * each type always counts as a change, whether it reports a detection or a clean result.
         */
        @JvmField
        val lastAdbActive = AtomicInteger(-1)
        @JvmField
        val lastDebuggerActive = AtomicInteger(-1)
        @JvmField
        val lastDeveloperOptionsEnabled = AtomicInteger(-1)
        @JvmField
        val lastInputEmulated = AtomicInteger(-1)
        @JvmField
        val lastEmulatorDetected = AtomicInteger(-1)
        @JvmField
        val lastFilesystemScanning = AtomicInteger(-1)
        @JvmField
        val lastFilesystemWatching = AtomicInteger(-1)
        @JvmField
        val lastHookingFrameworks = AtomicInteger(-1)
        @JvmField
        val lastKeyboardUntrusted = AtomicInteger(-1)
        @JvmField
        val lastNativeCodeHooks = AtomicInteger(-1)
        @JvmField
        val lastRepackaging = AtomicInteger(-1)
        @JvmField
        val lastRooting = AtomicInteger(-1)
        @JvmField
        val lastScreenMirroring = AtomicInteger(-1)
        @JvmField
        val lastScreenreader = AtomicInteger(-1)
        @JvmField
        val lastTaskHijacking = AtomicInteger(-1)
        @JvmField
        val lastUntrustedSourceApp = AtomicInteger(-1)
        @JvmField
        val lastVirtualSpaceApp = AtomicInteger(-1)

        // Returns true when detection state changed since the previous callback.
        @JvmStatic
        fun setFlagChanged(detected: Boolean, lastFlag: AtomicInteger): Boolean {
            // getAndSet writes the new value and returns the old one in a single atomic step, so
            // two threads reporting the same change cannot both see it. Trace: the flag starts at
            // -1 and a clean result returns -1, which is not 0, so it reports a change. A second
            // clean result returns 0 and reports no change. A following detection returns 0, which
            // is not 1, so it reports a change.
            val changed = lastFlag.getAndSet(if (detected) 1 else 0) != (if (detected) 1 else 0)
            return changed
        }

        /**
         * Builds the payload on every call but emits an AppTamperingDetected event only when
         * stateChanged is true. The caller must therefore compute stateChanged with setFlagChanged
         * first, because that call is also what records the new outcome.
         */
        @JvmStatic
        fun reportTampering(
            detected: Boolean,
            tamperingType: AppTamperingType,
            stateChanged: Boolean,
            details: String
        ) {
            val json = JsonObject()
            // Stores the detection outcome under a decoded key, choosing between two decoded
            // values depending on detected.
            json.addProperty(
                GameAppContext.decodeString(""),
                if (detected) GameAppContext.decodeString("") else GameAppContext.decodeString("")
            )
            // An empty details string leaves the details property out of the payload altogether,
            // rather than adding it with an empty value.
            if (details.isNotEmpty()) {
                json.addProperty(GameAppContext.decodeString(""), details)
            }
            // When nothing changed, the JSON built above is simply discarded and no event is
            // logged.
            if (stateChanged) {
                Logger.logEvent(
                    AppTamperingDetected(
                        tamperingType,
                        json.toString(),
                        NetflixPlatformProvider.getGamePlaySessionId()
                    )
                )
            }
        }

        // Opaque state loop; with the initial guard value it is never entered.
        private fun runFlowGuard() {
            while (true) {
                val current = flowGuard
                val shifted = current + 299
                if (shifted != 54) {
                    if (shifted != 92) {
                        continue
                    }
                    flowGuard = current xor 0x1146
                    return
                }
                while (true) {
                    flowGuard = flowGuard xor 0x1067
                }
            }
        }
    }

    /**
     * A null callbackData gives a null callbackType, which falls through to the else branch and
     * returns without logging. So do callback types that have no branch here.
     */
    override fun handleCallback(callbackData: CallbackData?) {
        when (callbackData?.callbackType) {
            CallbackType.ADB_STATUS -> {
                // Each branch casts to the subclass that matches the callback type. The cast
                // assumes the data object really is that subclass, and a mismatch throws
                // ClassCastException.
                val adbStatusData = callbackData as AdbStatusData
                val adbActive = adbStatusData.isAdbActive
                reportTampering(
                    detected = adbActive,
                    tamperingType = AppTamperingType.adbStatus,
                    stateChanged = setFlagChanged(adbActive, lastAdbActive),
                    details = ""
                )
            }

            CallbackType.DEBUGGER -> {
                val debuggerData = callbackData as DebuggerData
                val debuggerActive = debuggerData.isRunningUnderDebugger
                reportTampering(
                    detected = debuggerActive,
                    tamperingType = AppTamperingType.debugger,
                    stateChanged = setFlagChanged(debuggerActive, lastDebuggerActive),
                    details = ""
                )
            }

            CallbackType.DEVELOPER_OPTIONS -> {
                val devOptionsData = callbackData as DeveloperOptionsData
                val devOptionsEnabled = devOptionsData.isDeveloperOptionsEnabled
                reportTampering(
                    detected = devOptionsEnabled,
                    tamperingType = AppTamperingType.developerOptions,
                    stateChanged = setFlagChanged(devOptionsEnabled, lastDeveloperOptionsEnabled),
                    details = ""
                )
            }

            CallbackType.EMULATED_INPUT -> {
                val emulatedInputData = callbackData as EmulatedInputData
                val inputEmulated = emulatedInputData.isInputEmulated
                reportTampering(
                    detected = inputEmulated,
                    tamperingType = AppTamperingType.emulatedInput,
                    stateChanged = setFlagChanged(inputEmulated, lastInputEmulated),
                    details = ""
                )
            }

            CallbackType.EMULATOR -> {
                val emulatorData = callbackData as EmulatorData
                val emulatorDetected = emulatorData.isRunningOnEmulator
                reportTampering(
                    detected = emulatorDetected,
                    tamperingType = AppTamperingType.emulator,
                    stateChanged = setFlagChanged(emulatorDetected, lastEmulatorDetected),
                    details = ""
                )
            }

            CallbackType.FILESYSTEM_SCANNING -> {
                val fsScanData = callbackData as FilesystemScanningData
                val suspiciousFileDetected = fsScanData.isSuspiciousFileDetected
                // Report also SUID or SGID binaries in details, but don't trigger the event based on these
                var suspiciousBinaryDetails = ""
                // The two checks are independent, so details can contain neither fragment, either
                // one, or both, with the SUID/SGID fragment first.
                if (fsScanData.isSuidOrSgidDetected) {
                    suspiciousBinaryDetails += GameAppContext.decodeString("")
                }
                if (fsScanData.isSuDetected()) {
                    suspiciousBinaryDetails += GameAppContext.decodeString("")
                }
                reportTampering(
                    detected = suspiciousFileDetected,
                    tamperingType = AppTamperingType.filesystemScanning,
                    stateChanged = setFlagChanged(suspiciousFileDetected, lastFilesystemScanning),
                    details = suspiciousBinaryDetails
                )
            }

            CallbackType.FILESYSTEM_WATCHING -> {
                val fsWatchData = callbackData as FilesystemWatchingData
                // Unlike the scanning branch, here the SUID/SGID and su findings themselves drive
                // detection. Either one is enough to count as a detection.
                val suspiciousBinaryFound = fsWatchData.isSuidOrSgidDetected ||
                fsWatchData.isSuDetected()
                // Details are filled only on detection, as a decoded prefix followed by the
                // suspicious file's name. Otherwise details are empty and the property is omitted.
                val details = if (suspiciousBinaryFound) {
                    GameAppContext.decodeString("") + fsWatchData.getSuspiciousFileName()
                } else {
                    ""
                }
                reportTampering(
                    detected = suspiciousBinaryFound,
                    tamperingType = AppTamperingType.filesystemWatching,
                    stateChanged = setFlagChanged(suspiciousBinaryFound, lastFilesystemWatching),
                    details = details
                )
            }

            CallbackType.HOOKING_FRAMEWORKS -> {
                val hookingFrameworksData = callbackData as HookingFrameworksData
                val hookingPresent = hookingFrameworksData.areHookingFrameworksPresent()
                reportTampering(
                    detected = hookingPresent,
                    tamperingType = AppTamperingType.hookingFrameworks,
                    stateChanged = setFlagChanged(hookingPresent, lastHookingFrameworks),
                    details = ""
                )
            }

            CallbackType.KEYBOARD -> {
                val keyboardData = callbackData as KeyboardData
                val untrustedKeyboard = keyboardData.isKeyboardUntrusted
                reportTampering(
                    detected = untrustedKeyboard,
                    tamperingType = AppTamperingType.keyboard,
                    stateChanged = setFlagChanged(untrustedKeyboard, lastKeyboardUntrusted),
                    details = keyboardData.getKeyboardPackageName()
                )
            }

            CallbackType.NATIVE_CODE_HOOKS -> {
                val nativeCodeHooksData = callbackData as NativeCodeHooksData
                val anyHooksPresent = nativeCodeHooksData.areNativeCodeHooksPresent()
                reportTampering(
                    detected = nativeCodeHooksData.areNativeCodeHooksPresent(),
                    tamperingType = AppTamperingType.nativeCodeHooks,
                    stateChanged = setFlagChanged(anyHooksPresent, lastNativeCodeHooks),
                    details = ""
                )
            }

            CallbackType.REPACKAGING -> {
                val repackagingData = callbackData as RepackagingData
                val repackagingDetected = repackagingData.isRepackaged()
                reportTampering(
                    detected = repackagingDetected,
                    tamperingType = AppTamperingType.repackaging,
                    stateChanged = setFlagChanged(repackagingDetected, lastRepackaging),
                    details = ""
                )
            }

            CallbackType.ROOTING -> {
                val rootingData = callbackData as RootingData
                // The probability threshold is strict. For example, a probability of 50 counts as
                // rooted only if the device is also certainly rooted, while 51 counts as rooted on
                // its own.
                val rooted = rootingData.isDeviceCertainlyRooted ||
                rootingData.rootingProbability > 50
                reportTampering(
                    detected = rooted,
                    tamperingType = AppTamperingType.rooting,
                    stateChanged = setFlagChanged(rooted, lastRooting),
                    details = (GameAppContext.decodeString("") + rootingData.getRootingProbability())
                )
                // Runs after the report, so whatever runFlowGuard does cannot affect the event
                // logged above.
                if (flowGuard <= 1395) {
                    runFlowGuard()
                }
            }

            CallbackType.SCREEN_MIRRORING -> {
                val screenMirroringData = callbackData as ScreenMirroringData
                val screenMirroringDetected = screenMirroringData.isScreenMirroringDetected()
                reportTampering(
                    detected = screenMirroringDetected,
                    tamperingType = AppTamperingType.screenMirroring,
                    stateChanged = setFlagChanged(screenMirroringDetected, lastScreenMirroring),
                    details = GameAppContext.decodeString("") + screenMirroringData.isScreenMirroringBlocked()
                )
            }

            CallbackType.SCREENREADER -> {
                val screenreaderData = callbackData as ScreenreaderData
                val screenReaderDetected = screenreaderData.isUntrustedScreenreaderPresent()
                reportTampering(
                    detected = screenReaderDetected,
                    tamperingType = AppTamperingType.screenreader,
                    stateChanged = setFlagChanged(screenReaderDetected, lastScreenreader),
                    details = screenreaderData.getUntrustedScreenreaderPackageName(0)
                )
            }

            CallbackType.TASK_HIJACKING -> {
                val taskHijackingData = callbackData as TaskHijackingData
                // Detection is hard-coded to true, so only the first task-hijacking callback flips
                // the flag from -1 to 1 and gets logged. Every later hijacking callback finds the
                // flag already at 1 and is dropped, even when it names a different activity or
                // affinity.
                reportTampering(
                    detected = true,
                    tamperingType = AppTamperingType.taskHijacking,
                    stateChanged = setFlagChanged(true, lastTaskHijacking),
                    details = GameAppContext.decodeString("") + taskHijackingData.getOffendingAppActivity() +
                    ' ' + taskHijackingData.getOffendingTaskAffinity()
                )
            }

            CallbackType.UNTRUSTED_SOURCE_APP -> {
                val untrustedSourceAppData = callbackData as UntrustedSourceAppData
                val untrustedSourceAppPresent = untrustedSourceAppData.isUntrustedSourceAppPresent()
                reportTampering(
                    detected = untrustedSourceAppPresent,
                    tamperingType = AppTamperingType.untrustedSourceApp,
                    stateChanged = setFlagChanged(
                        untrustedSourceAppPresent,
                        lastUntrustedSourceApp
                    ),
                    details = ""
                )
            }

            CallbackType.VIRTUAL_SPACE_APP -> {
                val virtualSpaceAppData = callbackData as VirtualSpaceAppData
                // The virtual-space app's package name becomes the details. If it is empty, the
                // details property is left out.
                val appInVirtualSpace = virtualSpaceAppData.isAppInVirtualSpace
                reportTampering(
                    detected = appInVirtualSpace,
                    tamperingType = AppTamperingType.virtualSpaceApp,
                    stateChanged = setFlagChanged(appInVirtualSpace, lastVirtualSpaceApp),
                    details = virtualSpaceAppData.getVirtualSpaceAppPackageName()
                )
                // Same guard as in the ROOTING branch. With flowGuard at its starting value of
                // 1396, this call is skipped.
                if (flowGuard <= 1395) {
                    runFlowGuard()
                }
            }

            else -> return
        }
    }
}
