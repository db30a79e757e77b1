/*
 * A function object that creates a new MutableState on each call, starting at the ordinal of the
 * PagePreview detail page section.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.ui.templates.detailPage.DetailPage.Constants.DetailPageSections

object PagePreviewIndexProvider : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> {
        return mutableStateOf(DetailPageSections.PagePreview.ordinal)
    }
}
