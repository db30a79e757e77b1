package androidx.constraintlayout.compose

// Stand-in for constraintlayout-compose (Google's repository only; no Compose Multiplatform port is
// served): the called members of ConstraintLayout, its references and anchors, laid out by a small
// solver. An edge linked to an anchor sits at that anchor plus its margin; a child linked on both
// sides is centred between them, or fills the space with Dimension.fillToConstraints; a gone child
// takes no space; a ConstraintSet places the children by their layoutId. Chains, barriers, guidelines
// and bias are not offered.

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A child's reference; [ConstraintLayoutScope.parent] is the layout itself. */
class ConstrainedLayoutReference internal constructor(internal val id: Any) {
    val start = VerticalAnchor(this, Edge.Start)
    val end = VerticalAnchor(this, Edge.End)
    val top = HorizontalAnchor(this, Edge.Top)
    val bottom = HorizontalAnchor(this, Edge.Bottom)
    val baseline = HorizontalAnchor(this, Edge.Top)
}

internal enum class Edge { Start, End, Top, Bottom }

class VerticalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val edge: Edge)
class HorizontalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val edge: Edge)

/** How a child is sized along one axis. */
class Dimension private constructor(internal val fill: Boolean, internal val fixed: Dp?) {
    companion object {
        val fillToConstraints = Dimension(true, null)
        val wrapContent = Dimension(false, null)
        fun value(dp: Dp) = Dimension(false, dp)
    }
}

enum class Visibility { Visible, Invisible, Gone }

/** The links of one edge of a child. */
class VerticalLink internal constructor(private val set: (VerticalAnchor, Dp) -> Unit) {
    fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp) = set(anchor, margin)
}

class HorizontalLink internal constructor(private val set: (HorizontalAnchor, Dp) -> Unit) {
    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) = set(anchor, margin)
}

/** What a constrainAs block sets. */
class ConstrainScope internal constructor(val parent: ConstrainedLayoutReference) {
    internal var startLink: Pair<VerticalAnchor, Dp>? = null
    internal var endLink: Pair<VerticalAnchor, Dp>? = null
    internal var topLink: Pair<HorizontalAnchor, Dp>? = null
    internal var bottomLink: Pair<HorizontalAnchor, Dp>? = null

    val start = VerticalLink { a, m -> startLink = a to m }
    val end = VerticalLink { a, m -> endLink = a to m }
    val top = HorizontalLink { a, m -> topLink = a to m }
    val bottom = HorizontalLink { a, m -> bottomLink = a to m }
    val baseline = HorizontalLink { a, m -> topLink = a to m }

    var width: Dimension = Dimension.wrapContent
    var height: Dimension = Dimension.wrapContent
    var visibility: Visibility = Visibility.Visible

    fun centerHorizontallyTo(other: ConstrainedLayoutReference) {
        startLink = other.start to 0.dp
        endLink = other.end to 0.dp
    }

    fun centerVerticallyTo(other: ConstrainedLayoutReference) {
        topLink = other.top to 0.dp
        bottomLink = other.bottom to 0.dp
    }

    fun centerTo(other: ConstrainedLayoutReference) {
        centerHorizontallyTo(other)
        centerVerticallyTo(other)
    }

    /** Centred on [anchor]: both vertical edges linked to it. */
    fun centerAround(anchor: HorizontalAnchor) {
        topLink = anchor to 0.dp
        bottomLink = anchor to 0.dp
    }
}

class ConstraintLayoutScope internal constructor() {
    private var next = 0
    val parent = ConstrainedLayoutReference("parent")

    fun createRef() = ConstrainedLayoutReference(next++)

    fun createRefs() = ConstrainedLayoutReferences(this)

    class ConstrainedLayoutReferences internal constructor(private val scope: ConstraintLayoutScope) {
        operator fun component1() = scope.createRef()
        operator fun component2() = scope.createRef()
        operator fun component3() = scope.createRef()
        operator fun component4() = scope.createRef()
        operator fun component5() = scope.createRef()
        operator fun component6() = scope.createRef()
        operator fun component7() = scope.createRef()
        operator fun component8() = scope.createRef()
        operator fun component9() = scope.createRef()
        operator fun component10() = scope.createRef()
        operator fun component11() = scope.createRef()
        operator fun component12() = scope.createRef()
    }

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        this.then(ConstrainedData(ref, ConstrainScope(parent).apply(constrainBlock)))
}

private class ConstrainedData(val ref: ConstrainedLayoutReference, val scope: ConstrainScope) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@ConstrainedData
}

/** One axis of a child while it is solved. */
private class Span(var pos: Int? = null, var size: Int? = null)

@Composable
fun ConstraintLayout(
    modifier: Modifier = Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit,
) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        solve(measurables, constraints, measurables.map { it.parentData as? ConstrainedData })
    }
}

/**
 * A constraint set written apart from its layout: a child takes the constraints that the set gives
 * to its `layoutId`.
 */
interface ConstraintSet {
    fun constraintsOf(layoutIds: List<Any?>): List<ConstrainScope?>
}

fun ConstraintSet(description: ConstraintSetScope.() -> Unit): ConstraintSet = object : ConstraintSet {
    override fun constraintsOf(layoutIds: List<Any?>): List<ConstrainScope?> {
        val scope = ConstraintSetScope().apply(description)
        return layoutIds.map { scope.constrained[it] }
    }
}

class ConstraintSetScope internal constructor() {
    val parent = ConstrainedLayoutReference("parent")
    internal val constrained = mutableMapOf<Any, ConstrainScope>()

    fun createRefFor(id: Any) = ConstrainedLayoutReference(id)

    fun constrain(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit) {
        constrained.getOrPut(ref.id) { ConstrainScope(parent) }.apply(constrainBlock)
    }
}

/** The measure policy of a layout whose children are placed by [constraintSet] (by their layoutId). */
fun constraintSetMeasurePolicy(constraintSet: ConstraintSet) = MeasurePolicy { measurables, constraints ->
    val ids = measurables.map { it.layoutId }
    val scopes = constraintSet.constraintsOf(ids)
    solve(measurables, constraints, ids.indices.map { i ->
        scopes[i]?.let { ConstrainedData(ConstrainedLayoutReference(ids[i]!!), it) }
    })
}

@Composable
fun ConstraintLayout(constraintSet: ConstraintSet, modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    Layout(content = content, modifier = modifier, measurePolicy = constraintSetMeasurePolicy(constraintSet))

private fun MeasureScope.solve(measurables: List<Measurable>, constraints: Constraints, data: List<ConstrainedData?>): MeasureResult {
    val width = if (constraints.hasBoundedWidth) constraints.maxWidth else null
    val height = if (constraints.hasBoundedHeight) constraints.maxHeight else null
    val xs = measurables.map { Span() }
    val ys = measurables.map { Span() }
    val placeables = arrayOfNulls<Placeable>(measurables.size)
    val index = data.withIndex().filter { it.value != null }.associate { it.value!!.ref.id to it.index }

    // The coordinate of an anchor, or null while its child is not solved.
    fun edge(ref: ConstrainedLayoutReference, e: Edge, parentSize: Int?): Int? {
        if (ref.id == "parent") return if (e == Edge.Start || e == Edge.Top) 0 else parentSize
        val i = index[ref.id] ?: return null
        val span = if (e == Edge.Start || e == Edge.End) xs[i] else ys[i]
        val pos = span.pos ?: return null
        return if (e == Edge.Start || e == Edge.Top) pos else pos + (span.size ?: return null)
    }

    fun measure(i: Int, m: Measurable, w: Pair<Int?, Int?>?, h: Pair<Int?, Int?>?) {
        val d = data[i]
        if (d?.scope?.visibility == Visibility.Gone) {
            placeables[i] = null
            xs[i].size = 0; ys[i].size = 0
            return
        }
        fun bounds(span: Pair<Int?, Int?>?, dim: Dimension?, max: Int?): Pair<Int, Int> {
            val room = span?.let { (a, b) -> if (a != null && b != null) (b - a).coerceAtLeast(0) else null }
            return when {
                dim?.fixed != null -> roundFixed(dim.fixed).let { it to it }
                dim?.fill == true && room != null -> room to room
                else -> 0 to (room ?: max ?: Constraints.Infinity)
            }
        }
        val (minW, maxW) = bounds(w, d?.scope?.width, width)
        val (minH, maxH) = bounds(h, d?.scope?.height, height)
        val p = m.measure(Constraints(minW, maxW, minH, maxH))
        placeables[i] = p
        xs[i].size = p.width; ys[i].size = p.height
    }

    // A child's linked edges on one axis as coordinates, or null while an anchor is not solved.
    fun links(i: Int, horizontal: Boolean): Pair<Int?, Int?>? {
        val s = data[i]?.scope ?: return null to null
        fun at(ref: ConstrainedLayoutReference, e: Edge, m: Dp, size: Int?) = edge(ref, e, size)?.plus(m.roundToPx())
        return if (horizontal) {
            val a = s.startLink?.let { (anchor, m) -> at(anchor.ref, anchor.edge, m, width) ?: return null }
            val b = s.endLink?.let { (anchor, m) -> at(anchor.ref, anchor.edge, -m, width) ?: return null }
            a to b
        } else {
            val a = s.topLink?.let { (anchor, m) -> at(anchor.ref, anchor.edge, m, height) ?: return null }
            val b = s.bottomLink?.let { (anchor, m) -> at(anchor.ref, anchor.edge, -m, height) ?: return null }
            a to b
        }
    }

    // The span a child is measured in on one axis: needed only where both its edges are linked.
    fun room(i: Int, horizontal: Boolean): Pair<Int?, Int?>? {
        val s = data[i]?.scope
        val both = if (horizontal) s?.startLink != null && s.endLink != null else s?.topLink != null && s.bottomLink != null
        return if (both) links(i, horizontal) else null to null
    }

    // Each axis is solved on its own (as ConstraintLayout does), so a child placed below another on
    // one axis may be that child's anchor on the other: measures and places the children whose
    // anchors are known, until none is left or none moves on.
    val measured = BooleanArray(measurables.size)
    do {
        var moved = false
        measurables.indices.forEach { i ->
            if (!measured[i]) {
                val w = room(i, true)
                val h = room(i, false)
                if (w != null && h != null) {
                    measure(i, measurables[i], w, h)
                    measured[i] = true
                    moved = true
                }
            }
            if (measured[i] && xs[i].pos == null) links(i, true)?.let { (a, b) -> xs[i].pos = place(a, b, xs[i].size!!); moved = true }
            if (measured[i] && ys[i].pos == null) links(i, false)?.let { (a, b) -> ys[i].pos = place(a, b, ys[i].size!!); moved = true }
        }
    } while (moved)
    // Links that go round in a circle: the rest is placed at the top left.
    measurables.indices.forEach { i ->
        if (!measured[i]) measure(i, measurables[i], null, null)
        if (xs[i].pos == null) xs[i].pos = 0
        if (ys[i].pos == null) ys[i].pos = 0
    }

    val layoutWidth = (width?.takeIf { data.any { it?.scope?.endLink?.first?.ref?.id == "parent" } }
        ?: measurables.indices.maxOfOrNull { xs[it].pos!! + xs[it].size!! } ?: 0)
        .coerceIn(constraints.minWidth, constraints.maxWidth)
    val layoutHeight = (height?.takeIf { data.any { it?.scope?.bottomLink?.first?.ref?.id == "parent" } }
        ?: measurables.indices.maxOfOrNull { ys[it].pos!! + ys[it].size!! } ?: 0)
        .coerceIn(constraints.minHeight, constraints.maxHeight)
    return layout(layoutWidth, layoutHeight) {
        placeables.forEachIndexed { i, p ->
            if (p != null && data[i]?.scope?.visibility != Visibility.Invisible) p.place(xs[i].pos!!, ys[i].pos!!)
        }
    }
}

private fun Density.roundFixed(dp: Dp): Int = dp.roundToPx()

/** The position of a child of [size] between its linked edges [a] and [b] (centred when both are set). */
private fun place(a: Int?, b: Int?, size: Int): Int = when {
    a != null && b != null -> a + (b - a - size) / 2
    a != null -> a
    b != null -> b - size
    else -> 0
}
