/*
 * Walks chains of Modifier.Node objects and draws each one of type r0.n_2 inside a temporarily
 * configured scope. C1 and drawChain share one traversal: an r0.i_2 node whose K1() bits meet the
 * mask from I_2.a(4) is expanded into its j2() children, and extra matches wait in the before
 * buffer until r0.h_2.b hands them back. drawNodeWithScope saves currentNode and the four values
 * of canvasDrawScope.t(), installs new ones, runs the node's q(this), then restores them. Because
 * of this, nested draws unwind in order.
 */
package app.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.NodeCoordinator

/**
 * canvasDrawScope defaults to a fresh e0.a_2 and also implements e0.f_2 through delegation, so
 * those members act on the same object whose parameters drawNodeWithScope swaps.
 */
class DrawScopeDelegate(
    private val canvasDrawScope: e0.a_2 = e0.a_2()
) : e0.f_2 by canvasDrawScope, e0.c_2 {
    /**
     * Set only while drawNodeWithScope runs; C1 dereferences it with !!, so calling C1 at any
     * other time throws NullPointerException.
     */
    private var currentNode: r0.n_2? = null

    override fun C1() {
        val canvas = Q0().c()

        val node = currentNode!!
        val start = app.draw.A_2.a(node)
        // With no start node, drawing goes to the coordinator r0.h_2.i finds for mask 4, moving on
        // to its n2() when its m2() is the same object as node.P0().
        if (start == null) {
            var nextChild = r0.h_2.i(node, app.draw.I_2.a(4))
            if (nextChild.m2() === node.P0()) {
                nextChild = nextChild.n2()!!
            }
            nextChild.I2(canvas)
            return
        }

        val delegateDrawTogo = app.draw.I_2.a(4)
        var before: L.d_2<Modifier.Node>? = null
        var next: Modifier.Node? = start
        while (next != null) {
            when {
                next is r0.n_2 -> drawModifierNode(next, canvas)
                (next.K1() and delegateDrawTogo) != 0 &&
                        next is r0.i_2 -> {
                    // unpack delegates into the before vector if needed.
                    // use a local var so that multiple delegates can be unpacked
                    var reuse = 0
                    // Children are walked through G1(). Example: children A (matches), B (no
                    // match), C (matches). A sets next; C makes reuse 2, so A and then C are
                    // pushed into before, next becomes null, and the loop continues from
                    // r0.h_2.b(before).
                    var d: Modifier.Node? = next.j2()
                    while (d != null) {
                        if ((d.K1() and delegateDrawTogo) != 0) {
                            reuse++
                            if (reuse == 1) {
                                // use the next var unentangled with before
                                next = d
                            } else {
                                // initialize the scratch space.
                                if (before == null) {
                                    // Created lazily, with room for 16 and a count of 0, only once
                                    // a second matching child appears.
                                    before = L.d_2(
                                        arrayOfNulls<Modifier.Node>(16), 0)
                                }
                                // defer unpacking this value.
                                // Already unpacked d so set next to null if needed
                                if (next != null) {
                                    before.c(next)
                                    next = null
                                }
                                before.c(d)
                            }
                        }
                        d = d.G1()
                    }
                    // With exactly one match, continue skips the buffer fetch so that child is
                    // examined directly. With no match, next is still the r0.i_2 node and gets
                    // replaced below.
                    if (reuse == 1) {
                        // done, already set to the unpacked delegate
                        continue
                    }
                }
            }
            // The outer loop ends only when this fetch returns null.
            next = r0.h_2.b(before)
        }
    }

    /**
     * Same traversal as C1, but every r0.n_2 node is drawn with the caller's canvas, size and
     * coordinator instead of a per-node lookup.
     */
    fun drawChain(canvas: c0.n0_2, size: Long, coordinator: NodeCoordinator, drawNode: Modifier.Node?) {
        val delegateDrawTogo = app.draw.I_2.a(4)
        var before: L.d_2<Modifier.Node>? = null
        var next = drawNode
        while (next != null) {
            when {
                next is r0.n_2 ->
                    drawNodeWithScope(canvas, size, coordinator, next)

                (next.K1() and delegateDrawTogo) != 0 &&
                        next is r0.i_2 -> {
                    // unpack delegates into the before vector if needed.
                    // use a local var so that multiple delegates can be unpacked
                    var reuse = 0
                    var d: Modifier.Node? = next.j2()
                    while (d != null) {
                        if ((d.K1() and delegateDrawTogo) != 0) {
                            reuse++
                            if (reuse == 1) {
                                // use the next var unentangled with before
                                next = d
                            } else {
                                // initialize the scratch space.
                                if (before == null) {
                                    before = L.d_2(
                                        arrayOfNulls<Modifier.Node>(16),
                                        0
                                    )
                                }
                                // defer unpacking this value.
                                // Already unpacked d so set next to null if needed
                                if (next != null) {
                                    before.c(next)
                                    next = null
                                }
                                before.c(d)
                            }
                        }
                        d = d.G1()
                    }
                    if (reuse == 1) {
                        // done, already set to the unpacked delegate
                        continue
                    }
                }
            }
            next = r0.h_2.b(before)
        }
    }

    fun drawNodeWithScope(
        canvas: c0.n0_2,
        size: Long,
        coordinator: NodeCoordinator,
        drawNode: r0.n_2
    ) {
        // Kept so a nested drawNodeWithScope can restore the outer node when it returns.
        val parentNode = currentNode
        currentNode = drawNode

        // set the properties
        val layoutDirection = coordinator.layoutDirection
        // All four previous values are read before any is overwritten; reading afterward would
        // capture the new values and lose the originals.
        val parameters = canvasDrawScope.t()
        val prevDensity = parameters.a()
        val prevLayoutDirection = parameters.b()
        val prevCanvas = parameters.c()
        val prevSize = parameters.d()

        val newParameters = canvasDrawScope.t()
        newParameters.j(coordinator)
        newParameters.k(layoutDirection)
        newParameters.i(canvas)
        newParameters.l(size)

        // j() and u() bracket the node's q(this) call, so whatever q does to canvas state sits
        // between that pair.
        canvas.j()
        drawNode.q(this)
        canvas.u()

        // restore the properties
        val restoredParameters = canvasDrawScope.t()
        restoredParameters.j(prevDensity)
        restoredParameters.k(prevLayoutDirection)
        restoredParameters.i(prevCanvas)
        restoredParameters.l(prevSize)

        // Restored only after the draw, so any C1 reached from inside q still sees drawNode.
        currentNode = parentNode
    }

    /**
     * The coordinator comes from r0.h_2.i with mask 4, and its a() is converted by K0.s_2.c into
     * the Long size. The draw runs on the object returned by coordinator.h2().a0(), not on this,
     * so currentNode and the parameters change on that object.
     */
    fun drawModifierNode(drawNode: r0.n_2, canvas: c0.n0_2) {
        val coordinator = r0.h_2.i(drawNode, app.draw.I_2.a(4))
        val size = K0.s_2.c(coordinator.a())
        coordinator.h2().a0()
            .drawNodeWithScope(canvas, size, coordinator, drawNode)
    }
}
