package settings

/** What the device settings say is shown before play: nothing forced, the profile gate, or the games menu. */
enum class ProfileGateMode {
    DEFAULT, GATE, MENU
}
