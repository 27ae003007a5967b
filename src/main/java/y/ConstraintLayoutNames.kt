@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package y

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutScope
import layout.PlaceholderLayoutState
import layout.SemanticsApplier
import layout.SemanticsHolder

/*
 * The shrunk names under which the Pinot title cards (app/placeholders) use ConstraintLayout for
 * Compose (androidx.constraintlayout:constraintlayout-compose), each handed on to the library
 * through the games-menu tiles' hand-ons in package layout (the scope's constructor is the
 * library's published-internal one, hence the suppression above).
 */

/** A child's reference (the library's ConstrainedLayoutReference): anchors [b] start, [c] top, [d] end, [e] bottom. */
class LayoutRef(val ref: ConstrainedLayoutReference) {
    val b: VerticalAnchor get() = ref.start
    val c: HorizontalAnchor get() = ref.top
    val d: VerticalAnchor get() = ref.end
    val e: HorizontalAnchor get() = ref.bottom
}

/** A child's constrain scope (the library's ConstrainScope): [c] the parent, [d] start, [e] top, [f] end. */
class g_2(val scope: ConstrainScope) {
    val c = LayoutRef(scope.parent)
    val d get() = scope.start
    val e get() = scope.top
    val f get() = scope.end

    companion object {
        /** Puts the child between [top] and [bottom], [margin] below [top] (ConstrainScope.linkTo). */
        @JvmStatic
        fun a(scope: g_2, top: HorizontalAnchor, bottom: HorizontalAnchor, margin: Dp) =
            scope.scope.linkTo(top, bottom, topMargin = margin)

        /** Centres the child between [start] and [end] (the int is the compiler's default mask). */
        @JvmStatic
        fun b(scope: g_2, start: VerticalAnchor, end: VerticalAnchor, defaults: Int) = scope.scope.linkTo(start, end)
    }
}

/** A constrain block of the cards' form, as the library's (equal when the blocks are). */
private data class ConstrainBlock(val block: (g_2) -> Unit) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = block(g_2(scope))
}

/**
 * One constraint layout's scope (the library's ConstraintLayoutScope, kept by the tiles' layout
 * state): [a] its helper tasks (clearing them resets the scope), [b] the reference holder,
 * [c] the helpers' hash, [b]() a new child reference.
 */
class o_2 : PlaceholderLayoutState() {
    val a get() = tasks
    var b: r3.d_2? = null
    var c: Int
        get() = helpersHashCode
        set(value) { helpersHashCode = value }

    fun b(): LayoutRef = LayoutRef(scope.createRef())

    companion object {
        private val modifiers = ConstraintLayoutScope()

        /** Lays [modifier]'s child out as [ref], constrained by [block] (ConstraintLayoutScope.constrainAs). */
        @JvmStatic
        fun a(modifier: Modifier, ref: LayoutRef, block: (g_2) -> Unit): Modifier =
            with(modifiers) { modifier.constrainAs(ref.ref, ConstrainBlock(block)) }
    }
}

/** The layout's measurer holder (its design-info provider). */
typealias t_2 = SemanticsHolder

/** Puts the layout's measurer into its semantics (the library's designInfoProvider). */
object v_2 {
    @JvmStatic
    fun a(receiver: SemanticsPropertyReceiver, holder: t_2) = SemanticsApplier.applySemantics(receiver, holder)
}
