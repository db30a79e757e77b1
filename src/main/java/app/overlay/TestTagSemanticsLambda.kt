package app.overlay

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

/** Semantics block that applies the PIN keypad test tag, as file-level object. */
private object TestTagSemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    @Suppress("FunctionName")
    fun applyTestTag(semantics: SemanticsPropertyReceiver) {
        // Keypad UI tests find the keypad through this tag.
        semantics.applyTestTag(TestTags.PINDIALOG_KEYPAD_IDENTIFIER)
    }
    override operator fun invoke(semantics: SemanticsPropertyReceiver) = applyTestTag(semantics)
}
