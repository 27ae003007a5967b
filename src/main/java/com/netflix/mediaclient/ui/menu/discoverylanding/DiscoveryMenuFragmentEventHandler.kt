package com.netflix.mediaclient.ui.menu.discoverylanding

/**
 * Receives what the player does on the discovery menu's screens that leaves them: continue to the
 * game (by a click, or the continue-to-play prompt being shown), switch profile, open the
 * achievements. The menu's screen host implements it.
 */
interface DiscoveryMenuFragmentEventHandler {
    fun handleEvent(event: Event)

    sealed interface Event {
        /** Close the menu and continue to the game; [isFromClick] when the player clicked to. */
        data class OpenContinueToPlay(val isFromClick: Boolean) : Event

        /** The continue-to-play prompt was shown. */
        data object OpenContinueToPlayImpression : Event

        /** Open the profile selector (switch profile). */
        data object OpenProfileSelector : Event

        /** Open the achievements screen. */
        data object OpenAchievements : Event
    }
}

/** The handler of the screens' previews: keeps the events it is given. */
object FakeDiscoveryMenuFragmentEventHandler : DiscoveryMenuFragmentEventHandler {
    val events = mutableListOf<DiscoveryMenuFragmentEventHandler.Event>()

    override fun handleEvent(event: DiscoveryMenuFragmentEventHandler.Event) {
        events += event
    }
}
