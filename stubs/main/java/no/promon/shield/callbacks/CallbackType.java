package no.promon.shield.callbacks;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
public enum CallbackType {
    ADB_STATUS, DEBUGGER, DEVELOPER_OPTIONS, EMULATED_INPUT, EMULATOR, FILESYSTEM_SCANNING,
    FILESYSTEM_WATCHING, HOOKING_FRAMEWORKS, KEYBOARD, NATIVE_CODE_HOOKS, REPACKAGING, ROOTING,
    SCREEN_MIRRORING, SCREENREADER, TASK_HIJACKING, UNTRUSTED_SOURCE_APP, VIRTUAL_SPACE_APP
}
