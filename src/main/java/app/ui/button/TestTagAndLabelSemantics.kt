/*
 * Writes a test tag and a content description built by joining the given parts with spaces into a
 * semantics receiver.
 */
package app.ui.button

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import de.meldalio.android.testing.TestTags
import bbcode.FormattedText
import testing.applyTestTag

/**
 * Applies a test tag plus a composed `"primary secondary suffix"` label to
 * a [SemanticsPropertyReceiver].
 */
public class TestTagAndLabelSemantics(
    private val tags: TestTags,
    private val primary: FormattedText?,
    private val secondary: FormattedText?,
    private val suffix: String,
) {
    public fun applySemantics(x: SemanticsPropertyReceiver) {
        x.applyTestTag(tags)
        // Null parts are dropped. For example, a null primary, secondary text "News" and suffix
        // "now" give "News now". The suffix is never dropped.
        x.contentDescription = listOfNotNull(
            primary?.text,
            secondary?.text,
            suffix,
        ).joinToString(" ")
    }
}
