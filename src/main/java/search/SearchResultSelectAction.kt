/*
 * Focus callback that ignores the focus component and reports its stored recording item to the
 * model as selected.
 */
package search

import app.navigation.layer.FocusComponent
import recording.RecordingItem

internal class SearchResultSelectAction(
    private val model: SearchPageModel,
    private val item: RecordingItem,
): (FocusComponent) -> Unit {

    override operator fun invoke(it: FocusComponent) {
        model.onRecordingSelected(item)
    }
}
