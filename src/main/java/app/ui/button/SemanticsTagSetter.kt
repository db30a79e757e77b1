package app.ui.button

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

/**
 * Sets the test tag from [tags] and the contentDescription from [text].
 */
public class SemanticsTagSetter(
    private val tags: TestTags?,
    private val text: String,
) {
    /**
     * Bound as a method reference to serve as a semantics block. It overwrites any earlier
     * contentDescription.
     */
    public fun applySemantics(x: SemanticsPropertyReceiver) {
        x.applyTestTag(tags)
        x.contentDescription = text
    }
}
