/*
 * A deferred call that either requests more games for a section or runs one of two static layout
 * manager calls, as chosen by selector. The two constructors store different types in the same
 * owner, payload and key fields, and invoke casts them back according to selector.
 */
package app.sticky.state

import app.gamecards.FetchMoreGamesParamsHolder
import androidx.recyclerview.widget.g0_2
import androidx.recyclerview.widget.l0_2
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import com.netflix.games.discovery.models.GameSection
import com.netflix.mediaclient.ui.menu.FetchMoreGamesBySectionParams

class StickyHeaderCallback : Function0<Any?> {
    /**
     * Decides both which call invoke makes and how the shared fields are cast.
     */
    private val selector: Int
    private val owner: Any
    private val position: Int
    private val payload: Any
    private val key: Any

    /**
     * Always uses selector 2, so invoke takes the fetch-more branch with the section, key and
     * index.
     */
    constructor(
        fetchMore: FetchMoreGamesParamsHolder,
        section: GameSection,
        sectionKey: String,
        index: Int
    ) {
        selector = 2
        owner = fetchMore
        payload = section
        key = sectionKey
        position = index
    }

    /**
     * kind must be 0 or 1 for invoke's casts to match the stored recycler and state.
     */
    constructor(
        manager: StickyHeaderLinearLayoutManager,
        index: Int,
        recycler: g0_2,
        state: l0_2,
        kind: Int
    ) : super() {
        selector = kind
        owner = manager
        position = index
        payload = recycler
        key = state
    }

    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                return StickyHeaderLinearLayoutManager.j1(
                    owner as StickyHeaderLinearLayoutManager,
                    position,
                    payload as g0_2,
                    key as l0_2
                )
            }
            1 -> {
                return StickyHeaderLinearLayoutManager.k1(
                    owner as StickyHeaderLinearLayoutManager,
                    position,
                    payload as g0_2,
                    key as l0_2
                )
            }
            else -> {
                // Builds the params from the section key, section id, stored index and section
                // tag, hands them to owner as a one-argument function and returns Unit.
                val section = payload as GameSection
                (owner as Function1<FetchMoreGamesBySectionParams, Unit>)
                    .invoke(
                        FetchMoreGamesBySectionParams(
                            key as String?,
                            section.id,
                            position,
                            section.tag
                        )
                    )
                return Unit
            }
        }
    }
}
