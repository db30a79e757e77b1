/*
 * Sets a Compose semantics test tag from TestTags, using tagValue when it is non-null and name
 * otherwise, then appends customExtension. A null tag leaves the semantics unchanged.
 */
package testing

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import de.meldalio.android.testing.TestTags

fun SemanticsPropertyReceiver.applyTestTag(
    tag: TestTags?,
    customExtension: String = ""
) {
    if (tag != null) {
        this[SemanticsProperties.TestTag] = (tag.tagValue ?: tag.name) + customExtension
    }
}
