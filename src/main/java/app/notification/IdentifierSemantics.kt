/*
 * Tags a semantics node with the global toast notification identifier test tag, for use as a
 * semantics properties block.
 */
package app.notification

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

internal object IdentifierSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.applyTestTag(TestTags.GLOBAL_TOAST_NOTIFICATION_IDENTIFIER)
    }

}
