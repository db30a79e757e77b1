/*
 * Composes a navigation wrapper around a ScrollableColumnContent. Unless the composer allows
 * skipping, it takes two constraint references from layoutScope.k() and computes
 * backHandlerEnabled from visibleFraction. It passes these, with identifier, showHotkeys,
 * iconTint, contentWidgets, the three callbacks and the wrapped column, to f_2.a. layoutScope.e()
 * is read before and after this work, and onHelpersChanged runs only when the two readings differ.
 */
package app.ui.paragraph

import H5.G_2
import H5.H_2
import H5.M_2
import J.f0_2
import androidx.compose.runtime.State
import J.k_2
import N0.l_2
import de.meldalio.android.compose.navigation.f_2
import androidx.compose.foundation.ScrollState

class NavigationContent(
    private val layoutScope: l_2,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val visibleFraction: State<Float>,
    private val identifier: String,
    private val showHotkeys: Boolean,
    private val iconTint: G_2,
    private val contentWidgets: M_2,
    private val onDismissHotkeys: (Any?) -> Unit,
    private val onShowHotkeys: (Any?) -> Unit,
    private val onIdentifierReceived: (Any?) -> Unit,
    private val scrollState: ScrollState,
    private val content: (z.e_2, k_2, Int) -> Unit,
    private val boxScope: z.c_2,
    private val scrollStep: Float,
    private val scrollDuration: Int,
    private val longScrollDuration: Int,
    private val scrollProgress: State<Float>,
    private val contentHeight: f0_2<Int>,
    private val edgeEffect: app.lane.E_2,
) : (k_2, Int) -> Unit {
    override fun invoke(
        s: k_2,
        startIndex: Int,
    ) {
        // Skips when startIndex masked with 0xb equals 2 and s.t() is true. For example,
        // startIndex 2 gives 2 xor 2 = 0, so it can skip, while 3 gives 1, so the body runs.
        if (((startIndex and 0xb) xor 2) == 0 && s.t()) {
            s.B()
        } else {
            // The reading is taken before layoutScope.g() and the nested content run, so the
            // comparison after s.O() sees any change they made.
            val currentValue = layoutScope.e()
            layoutScope.g()
            val scope = layoutScope
            s.f(-1747161978)
            val refs = scope.k()

            // configX becomes the column's contentRef and configY its scrollbarRef; both come from
            // the same refs object.
            val configX = refs.a()
            val configY = refs.b()
            // For example, a fraction of 0.4 disables it and 1.0 enables it.
            val backHandlerEnabled = visibleFraction.value >= 1f
            f_2.a(
                H_2.a,
                identifier,
                showHotkeys,
                backHandlerEnabled,
                iconTint,
                contentWidgets,
                onDismissHotkeys,
                onShowHotkeys,
                onIdentifierReceived,
                null,
                R.c_2.b(
                    s,
                    -604307046,
                    true,
                    ScrollableColumnContent(
                        scope,
                        configX,
                        visibleFraction,
                        scrollState,
                        content,
                        boxScope,
                        configY,
                        scrollStep,
                        scrollDuration,
                        longScrollDuration,
                        scrollProgress,
                        contentHeight,
                        edgeEffect,
                    ),
                ),
                s,
                6,
                6,
                256,
            )
            s.O()
            if (layoutScope.e() != currentValue) {
                onHelpersChanged()
            }
        }
    }
}
