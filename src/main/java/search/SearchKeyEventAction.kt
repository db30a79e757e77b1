/*
 * Key event callback that forwards the received key code, together with its stored recording item,
 * to the model's recording click handler.
 */
package search

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import recording.RecordingItem

internal class SearchKeyEventAction(
    private val model: SearchPageModel,
    private val item: RecordingItem,
): (KeyCodeConfig) -> Unit {
    override fun invoke(it: KeyCodeConfig) {
        model.onRecordingItemClick(item, it)
    }
}
