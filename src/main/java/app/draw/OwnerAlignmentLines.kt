/*
 * Binds r0.a_2's three overrides to NodeCoordinator: d maps a position through U2, e returns
 * k1().f(), and i delegates to l.
 */
package app.draw

import androidx.compose.ui.node.NodeCoordinator

class OwnerAlignmentLines(
    alignmentLinesOwner: r0.b_2
) : r0.a_2(alignmentLinesOwner, null) {
    override fun NodeCoordinator.d(
        position: Long
    ): Long {
        return U2(position)
    }

    override fun NodeCoordinator.e(): Map<p0.a_2, Int> =
        k1().f()

    override fun NodeCoordinator.i(
        alignmentLine: p0.a_2
    ): Int = l(alignmentLine)
}
