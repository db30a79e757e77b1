/*
 * Focus callback that ignores the focus component and tells the model that its stored recording
 * item was selected.
 */
package search

import app.navigation.layer.FocusComponent
import recording.RecordingItem

internal class SearchResultOpenAction(
    private val model: SearchPageModel,
    private val item: RecordingItem,
): (FocusComponent) -> Unit {

    override operator fun invoke(it: FocusComponent) {
        model.onRecordingSelected(item)
    }
}
