/*
 * Applies focusRequesterSemantics for one fixed FocusRequesterState to whatever semantics receiver
 * it is given inside a semantics modifier block.
 */
package scrollable.demo

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.measure.FocusRequesterState
import app.measure.focusRequesterSemantics

class ScrollableSemanticsModifier(
    private val state: FocusRequesterState,
) {
    fun applySemantics(receiver: SemanticsPropertyReceiver) {
        receiver.focusRequesterSemantics(state)
    }
}
