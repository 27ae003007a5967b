package layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.MeasureScope as ComposeMeasureScope

/*
 * The constraint layout of the games-menu tiles (the shrunk copy of ConstraintLayout for Compose,
 * which Maven Central doesn't serve): a scope creates references for its children, each child's
 * constrain block links its anchors to the parent's or to earlier references' anchors with margins,
 * and the measure policy places the children by those links.
 */

/** A side of a laid-out box. */
enum class Side { TOP, BOTTOM, START, END }

/** A side of [ref] (null: the parent layout's side). */
class Anchor(val ref: PlaceholderSpec?, val side: Side)

/** A link of one anchor to [target], [margin] away from it. */
class Link(val target: Anchor, val margin: Dp)

/** How wide a constrained child is: its own width, or the whole space between its start and end links. */
enum class SizeConstraint {
    wrap, fill
}

/** Sets a child's width constraint (a scope's deferred task). */
class ValueSetter(val size: SizeConstraint) {
    fun applyTo(scope: MeasureScope) {
        scope.ref.width = size
    }
}

/** A reference to one child of a constraint layout: its anchors, its links and its width constraint. */
open class PlaceholderSpec(val id: Int) {
    val links = HashMap<Side, Link>()
    var width: SizeConstraint = SizeConstraint.wrap
    val topAnchor get() = Anchor(this, Side.TOP)
    val bottomAnchor get() = Anchor(this, Side.BOTTOM)
    val startAnchor get() = Anchor(this, Side.START)
    val endAnchor get() = Anchor(this, Side.END)
    val top get() = topAnchor
    val bottom get() = bottomAnchor
    val start get() = startAnchor
    val end get() = endAnchor
}

/** The parent layout's anchors. */
object ParentAnchors {
    val topAnchor = Anchor(null, Side.TOP)
    val bottomAnchor = Anchor(null, Side.BOTTOM)
    val startAnchor = Anchor(null, Side.START)
    val endAnchor = Anchor(null, Side.END)
    val top get() = topAnchor
    val bottom get() = bottomAnchor
    val start get() = startAnchor
    val end get() = endAnchor
}

/** The receiver of a child's constrain block: its anchors, the parent's, and tasks run after the block. */
class MeasureScope(val ref: PlaceholderSpec) {
    val parent = ParentAnchors
    val tasks = ArrayList<() -> Unit>()
    val topAnchor get() = ref.topAnchor
    val bottomAnchor get() = ref.bottomAnchor
    val startAnchor get() = ref.startAnchor
    val endAnchor get() = ref.endAnchor
    val top get() = topAnchor
    val bottom get() = bottomAnchor
    val start get() = startAnchor
    val end get() = endAnchor

    companion object {
        /** Links [from] (an anchor of the scope's child) to [to], [margin] away. */
        @JvmStatic
        fun link(from: Anchor, to: Anchor, margin: Dp = 0.dp) {
            requireNotNull(from.ref).links[from.side] = Link(to, margin)
        }

        /** Centres the scope's child between [start] and [end] (the int is the compiler's default mask). */
        @JvmStatic
        fun linkTo(scope: MeasureScope, start: Anchor, end: Anchor, defaults: Int) {
            link(scope.startAnchor, start)
            link(scope.endAnchor, end)
        }

        /** Centres the scope's child between [start] and [end] horizontally. */
        @JvmStatic
        fun linkHorizontally(scope: MeasureScope, start: Anchor, end: Anchor, defaults: Int) = linkTo(scope, start, end, defaults)

        /** Puts the scope's child between [top] and [bottom], [margin] below [top]. */
        @JvmStatic
        fun linkVertically(scope: MeasureScope, top: Anchor, bottom: Anchor, margin: Dp) {
            link(scope.topAnchor, top, margin)
            link(scope.bottomAnchor, bottom)
        }
    }
}

/** The state of one constraint layout: its references (made anew in each composition) and its tasks. */
class PlaceholderLayoutState {
    val tasks = ArrayList<() -> Unit>()
    var references: provision.ProvisionScope? = null
    private var nextId = 0

    /** Set to 0 at the start of each composition: the references are made anew from the first. */
    var helpersHashCode: Int = 0
        set(value) {
            field = value
            if (value == 0) nextId = 0
        }
    var helperId: Int
        get() = helpersHashCode
        set(value) { helpersHashCode = value }

    fun createRef(): PlaceholderSpec = PlaceholderSpec(nextId++)

    fun newSlot(): PlaceholderSpec = createRef()

    companion object {
        /** Lays [modifier]'s child out as [ref], constrained by [block]. */
        @JvmStatic
        fun constrainAs(modifier: Modifier, ref: PlaceholderSpec, block: (MeasureScope) -> Unit): Modifier {
            ref.links.clear()
            val scope = MeasureScope(ref)
            block(scope)
            scope.tasks.forEach { it() }
            return modifier.layoutId(ref)
        }

        @JvmStatic
        fun place(modifier: Modifier, ref: PlaceholderSpec, block: (MeasureScope) -> Unit): Modifier = constrainAs(modifier, ref, block)
    }
}

/** Keeps the layout's last placements for the layout's semantics. */
class SemanticsHolder {
    @Volatile
    var bounds: List<IntRect> = emptyList()
}

/** Puts the layout's child placements into its semantics. */
object SemanticsApplier {
    /** The bounds of the constrained children, in reference order. */
    @JvmField
    val ChildBounds = SemanticsPropertyKey<List<IntRect>>("ConstrainedChildBounds")

    @JvmStatic
    fun applySemantics(receiver: SemanticsPropertyReceiver, holder: SemanticsHolder) {
        receiver[ChildBounds] = holder.bounds
    }
}

/** Places the children of [state]'s layout by their references' links. */
class ConstraintMeasurePolicy(
    private val state: PlaceholderLayoutState,
    private val semantics: SemanticsHolder,
    private val remeasure: () -> Any?,
) : MeasurePolicy {

    override fun ComposeMeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        remeasure()
        val children = measurables.mapIndexed { index, m -> m to ((m.layoutId as? PlaceholderSpec) ?: PlaceholderSpec(10_000 + index)) }
            .sortedBy { it.second.id }
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else null
        val placed = HashMap<PlaceholderSpec, IntRect>()
        val placeables = ArrayList<Pair<Placeable, IntRect>>()
        fun position(anchor: Anchor, parentWidth: Int): Int? {
            val ref = anchor.ref
            if (ref == null) {
                return when (anchor.side) {
                    Side.TOP, Side.START -> 0
                    Side.END -> parentWidth
                    Side.BOTTOM -> null
                }
            }
            val box = placed[ref] ?: return null
            return when (anchor.side) {
                Side.TOP -> box.top
                Side.BOTTOM -> box.bottom
                Side.START -> box.left
                Side.END -> box.right
            }
        }
        for ((measurable, ref) in children) {
            val parentWidth = width ?: constraints.minWidth
            val startLink = ref.links[Side.START]
            val endLink = ref.links[Side.END]
            val startX = startLink?.let { l -> position(l.target, parentWidth)?.plus(l.margin.roundToPx()) }
            val endX = endLink?.let { l -> position(l.target, parentWidth)?.minus(l.margin.roundToPx()) }
            val childConstraints = if (ref.width == SizeConstraint.fill && startX != null && endX != null) {
                val w = (endX - startX).coerceAtLeast(0)
                Constraints.fixedWidth(w)
            } else {
                Constraints(maxWidth = width ?: Constraints.Infinity)
            }
            val placeable = measurable.measure(childConstraints)
            val x = when {
                startX != null && endX != null -> startX + (endX - startX - placeable.width) / 2
                startX != null -> startX
                endX != null -> endX - placeable.width
                else -> 0
            }
            val topLink = ref.links[Side.TOP]
            val bottomLink = ref.links[Side.BOTTOM]
            val y = topLink?.let { l -> position(l.target, parentWidth)?.plus(l.margin.roundToPx()) }
                ?: bottomLink?.let { l -> position(l.target, parentWidth)?.minus(l.margin.roundToPx() + placeable.height) }
                ?: 0
            val box = IntRect(x, y, x + placeable.width, y + placeable.height)
            placed[ref] = box
            placeables += placeable to box
        }
        val layoutWidth = width ?: (placeables.maxOfOrNull { it.second.right } ?: 0).coerceIn(constraints.minWidth, constraints.maxWidth)
        val layoutHeight = (placeables.maxOfOrNull { it.second.bottom } ?: 0).coerceIn(constraints.minHeight, constraints.maxHeight)
        semantics.bounds = placeables.map { it.second }
        return layout(layoutWidth, layoutHeight) {
            placeables.forEach { (p, box) -> p.place(box.left, box.top) }
        }
    }
}
