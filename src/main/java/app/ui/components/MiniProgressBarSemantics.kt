/*
 * Supplies a semantics block that gives the mini-player progress bar its test tag, so UI tests can
 * locate it.
 */
package app.ui.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

internal object MiniProgressBarSemantics {
    val instance: SemanticsPropertyReceiver.() -> Unit =
        {
            applySemantics(this)
        }

    private fun applySemantics(semantics: SemanticsPropertyReceiver) {
        semantics.applyTestTag(TestTags.PLAYER_MINIPLAYER_PROGRESSBAR)
    }
}
