/*
 * Zero-argument callback that reports its stored recording item to the model as clicked with the
 * OK key.
 */
package search

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import recording.RecordingItem

internal class SearchKeyConfirmAction(
    private val model: SearchPageModel,
    private val item: RecordingItem,
): () -> Unit {
    override fun invoke() {
        model.onRecordingItemClick(item, KeyCodeConfig.OK_KEY)
    }
}
