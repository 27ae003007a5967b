@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.core.widgets.Optimizer

/*
 * The shrunk names under which the games-menu tiles use ConstraintLayout for Compose
 * (androidx.constraintlayout:constraintlayout-compose): each hands on to the library. The tiles hold
 * the library's inline ConstraintLayout expanded (a scope, its measurer, MultiMeasureLayout with the
 * measure policy); the members that expansion calls are the library's published-internal ones
 * (the scope's constructor, Measurer, ConstraintSetForInlineDsl, designInfoProvider), hence the
 * suppression above.
 */

/** A child's reference (the library's ConstrainedLayoutReference) under the anchor names the tiles read. */
data class PlaceholderSpec(val ref: ConstrainedLayoutReference) {
    val top: HorizontalAnchor get() = ref.top
    val bottom: HorizontalAnchor get() = ref.bottom
    val start: VerticalAnchor get() = ref.start
    val end: VerticalAnchor get() = ref.end
    val topAnchor get() = top
    val bottomAnchor get() = bottom
    val startAnchor get() = start
    val endAnchor get() = end
}

/** A child's width constraints (the library's Dimension). */
object SizeConstraint {
    @JvmField val wrap: Dimension = Dimension.wrapContent
    @JvmField val fill: Dimension = Dimension.fillToConstraints
}

/** Sets a child's width (the library's ConstrainScope.width setter, as a scope's deferred task). */
class ValueSetter(val size: Dimension) {
    fun applyTo(scope: MeasureScope) {
        scope.scope.width = size
    }
}

/** A child's constrain scope (the library's ConstrainScope); [tasks] run after the constrain block. */
class MeasureScope(val scope: ConstrainScope) {
    val parent = PlaceholderSpec(scope.parent)
    val tasks = ArrayList<() -> Unit>()
    val top get() = scope.top
    val bottom get() = scope.bottom
    val start get() = scope.start
    val end get() = scope.end
    val topAnchor get() = top
    val bottomAnchor get() = bottom
    val startAnchor get() = start
    val endAnchor get() = end

    companion object {
        /** Centres the scope's child between [start] and [end] (the int is the compiler's default mask). */
        @JvmStatic
        fun linkTo(scope: MeasureScope, start: VerticalAnchor, end: VerticalAnchor, defaults: Int) =
            scope.scope.linkTo(start, end)

        @JvmStatic
        fun linkHorizontally(scope: MeasureScope, start: VerticalAnchor, end: VerticalAnchor, defaults: Int) =
            linkTo(scope, start, end, defaults)

        /** Puts the scope's child between [top] and [bottom], [margin] below [top]. */
        @JvmStatic
        fun linkVertically(scope: MeasureScope, top: HorizontalAnchor, bottom: HorizontalAnchor, margin: Dp) =
            scope.scope.linkTo(top, bottom, topMargin = margin)
    }
}

/** A constrain block of the tiles' form, as the library's (equal when the blocks are, so an unchanged layout stays clean). */
private data class ConstrainBlock(val block: (MeasureScope) -> Unit) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val measureScope = MeasureScope(scope)
        block(measureScope)
        measureScope.tasks.forEach { it() }
    }
}

/** One constraint layout's scope (the library's ConstraintLayoutScope) with the reference holder the tiles keep on it. */
open class PlaceholderLayoutState {
    val scope = ConstraintLayoutScope()
    var references: provision.ProvisionScope? = null

    /** The scope's helper tasks: clearing them resets the scope, so its references are handed out anew from the first. */
    val tasks = Tasks()

    inner class Tasks {
        fun clear() = scope.reset()
    }

    var helpersHashCode: Int
        get() = scope.helpersHashCode
        set(value) { scope.helpersHashCode = value }
    var helperId: Int
        get() = helpersHashCode
        set(value) { helpersHashCode = value }

    fun createRef(): PlaceholderSpec = PlaceholderSpec(scope.createRef())

    fun newSlot(): PlaceholderSpec = createRef()

    companion object {
        private val modifiers = ConstraintLayoutScope()

        /** Lays [modifier]'s child out as [ref], constrained by [block] (ConstraintLayoutScope.constrainAs). */
        @JvmStatic
        fun constrainAs(modifier: Modifier, ref: PlaceholderSpec, block: (MeasureScope) -> Unit): Modifier =
            with(modifiers) { modifier.constrainAs(ref.ref, ConstrainBlock(block)) }

        @JvmStatic
        fun place(modifier: Modifier, ref: PlaceholderSpec, block: (MeasureScope) -> Unit): Modifier = constrainAs(modifier, ref, block)
    }
}

/** The layout's measurer (the library's Measurer, made with the composition's density), the layout's design-info provider. */
class SemanticsHolder : DesignInfoProvider {
    internal var measurer: Measurer? = null

    override fun getDesignInfo(startX: Int, startY: Int, args: String): String = measurer?.getDesignInfo(startX, startY, args).orEmpty()
}

/** Puts the layout's measurer into its semantics (the library's designInfoProvider). */
object SemanticsApplier {
    @JvmStatic
    fun applySemantics(receiver: SemanticsPropertyReceiver, holder: SemanticsHolder) {
        receiver.designInfoProvider = holder
    }
}

/**
 * The measure policy of a constraint layout over [state] (the library's measurer over the scope's
 * constraint set), and the callback that asks for a new measure ([remeasure] flips; the policy reads it).
 */
@Composable
fun rememberConstraintLayoutMeasurePolicy(
    state: PlaceholderLayoutState,
    remeasure: MutableState<Boolean>,
    semantics: SemanticsHolder,
): Pair<MeasurePolicy, () -> Unit> {
    val density = LocalDensity.current
    val constraintSet = remember(state) { ConstraintSetForInlineDsl(state.scope) }
    return remember(state, remeasure, semantics, density) {
        val measurer = Measurer(density).also { semantics.measurer = it }
        val policy = MeasurePolicy { measurables, constraints ->
            val size = measurer.performMeasure(constraints, layoutDirection, constraintSet, measurables, Optimizer.OPTIMIZATION_STANDARD)
            remeasure.value
            layout(size.width, size.height) {
                val placement = this
                with(measurer) { placement.performLayout(measurables) }
            }
        }
        policy to {
            remeasure.value = !remeasure.value
            constraintSet.knownDirty = true
        }
    }
}
