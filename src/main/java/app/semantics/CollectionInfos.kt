/*
 * Fills an x_2 info object from values read off a p_2 node, either by converting a stored value or
 * by deriving one from the node's children or siblings. Derived values use only the children or
 * siblings that pass the s_2.a_5.v() check. hasUniformSpacing compares their positions to choose
 * between a single row and a single column.
 */
package app.semantics

import b0.f_2
import b0.g_2
import f1.x_2
import v0.b_2
import v0.c_2
import v0.m_2
import v0.p_2
import v0.s_2
import kotlin.math.abs

object CollectionInfos {

    /**
     * True if the node's m() holds a value for either the s_2.a_5.a() key or the s_2.a_5.u() key.
     */
    fun isCollection(node: p_2): Boolean {
        return m_2.a(
            node.m(),
            s_2.a_5.a()
        ) != null ||
            m_2.a(
                node.m(),
                s_2.a_5.u()
            ) != null
    }

    fun setCollectionInfo(
        node: p_2,
        info: x_2
    ) {
        m_2.a(
            node.m(),
            s_2.a_5.a()
        )?.let { source ->
            info.n0(source.toCollectionInfo())
            // A stored value takes precedence; nothing is derived from the children when it is
            // present.
            return
        }

        val items = buildList {
            if (m_2.a(
                    node.m(),
                    s_2.a_5.u()
                ) != null
            ) {
                node.s().forEach { item ->
                    if (item.m().g(s_2.a_5.v())) add(item)
                }
            }
        }
        if (items.isEmpty()) return

        // With 3 matching children, a horizontal result passes (1, 3) to x_2.e_2.a and a vertical
        // one passes (3, 1).
        val collectionIsHorizontal = items.hasUniformSpacing()
        info.n0(
            x_2.e_2.a(
                if (collectionIsHorizontal) 1 else items.size,
                if (collectionIsHorizontal) items.size else 1,
                false,
                0
            )
        )
    }

    fun setCollectionItemInfo(
        node: p_2,
        info: x_2
    ) {
        m_2.a(
            node.m(),
            s_2.a_5.b()
        )?.let { source ->
            info.o0(source.toCollectionItemInfo(node))
        }

        val parent = node.q() ?: return
        if (m_2.a(
                parent.m(),
                s_2.a_5.u()
            ) == null
        ) {
            return
        }
        m_2.a(
            parent.m(),
            s_2.a_5.a()
        )?.let { collectionInfo ->
            if (collectionInfo.isLazyCollection()) return
        }
        if (!node.m().g(s_2.a_5.v())) return

        val items = ArrayList<p_2>()
        // Counts the matching siblings placed before this node
        var index = 0
        parent.s().forEach { item ->
            if (!item.m().g(s_2.a_5.v())) return@forEach
            items.add(item)
            // Example: matching siblings with p().m0() of 10, 30 and 20, the node being 20, give
            // index 1; equal values are not counted.
            if (item.p().m0() < node.p().m0()) {
                index++
            }
        }
        if (items.isEmpty()) return

        val collectionIsHorizontal = items.hasUniformSpacing()
        // Horizontal puts index third with the first argument 0, vertical the reverse; info.o0 is
        // called only with a non-null result.
        x_2.f_2.a(
            if (collectionIsHorizontal) 0 else index,
            1,
            if (collectionIsHorizontal) index else 0,
            1,
            false,
            node.m().o(
                s_2.a_5.v(),
                DefaultFalseA
            )
        )?.let(info::o0)
    }

    private fun b_2.toCollectionInfo(): x_2.e_2 {
        return x_2.e_2.a(
            b(),
            a(),
            false,
            0
        )
    }

    private fun c_2.toCollectionItemInfo(
        itemNode: p_2
    ): x_2.f_2 {
        return x_2.f_2.a(
            c(),
            d(),
            a(),
            b(),
            false,
            itemNode.m().o(
                s_2.a_5.v(),
                DefaultFalseB
            )
        )
    }

    private fun b_2.isLazyCollection(): Boolean {
        return b() < 0 || a() < 0
    }

    // True when the items spread further along x than along y
    private fun List<p_2>.hasUniformSpacing(): Boolean {
        // Returns true for fewer than two items without measuring.
        if (size < 2) return true
        val deltas = zipWithNext { previous, next ->
            f_2.d(
                g_2.a(
                    abs(f_2.o(previous.i().g()) - f_2.o(next.i().g())),
                    abs(f_2.p(previous.i().g()) - f_2.p(next.i().g()))
                )
            )
        }
        // A single delta is used as is; otherwise the deltas are summed pairwise with f_2.t and
        // repacked with f_2.d.
        val total = if (deltas.size == 1) {
            deltas.first().x()
        } else {
            deltas.reduce { sum, delta -> f_2.d(f_2.t(sum.x(), delta.x())) }.x()
        }
        return f_2.f(total) < f_2.e(total)
    }

    /**
     * Passed as the fallback lambda to o() with key s_2.a_5.v(); it always returns false.
     */
    private object DefaultFalseA : () -> Boolean {
        override fun invoke(): Boolean = false
    }

    private object DefaultFalseB : () -> Boolean {
        override fun invoke(): Boolean = false
    }
}
