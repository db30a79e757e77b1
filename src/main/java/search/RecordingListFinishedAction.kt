/*
 * Grid-item callback that ignores the clicked item and asynchronously starts the
 * finished-recordings list menu intent through the model's intent router.
 */
package search

import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import tvhs.model.GridItem

internal class RecordingListFinishedAction(
    private val model: SearchPageModel,
): (GridItem) -> Unit {
    override fun invoke(it: GridItem) {
        model.intentRouter.launcher().startIntentAsync(RecordingMenuIntent(recordingMenuType = RecordingMenuType.RecordingListFinishedMenu))
    }
}
