package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

/**
 * Semantics block that tags the search-results container for tests.
 */
internal object TestTagSemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    /**
     * As an object, the same semantics block is reused on every call rather than created anew.
     */
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.applyTestTag(TestTags.SEARCH_RESULTS_IDENTIFIER)
    }
}
