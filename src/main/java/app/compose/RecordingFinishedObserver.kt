/*
 * Acts as an RxJava consumer of dialog results, and accept hands each result to onMessage. When
 * the result is a finished-list message, onMessage starts the finished-list recording menu intent
 * on the router. Any other result type is ignored.
 */
package app.compose

import app.dialog.DialogResult
import app.dialog.RecordingListFinishedMessage
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import io.reactivex.rxjava3.functions.Consumer

/**
 * Opens the finished-recordings menu through the router when a
 * recording-list-finished message arrives.
 */
internal class RecordingFinishedObserver(
    private val router: RouterComponent<MainRouterIntent>,
) : Consumer<DialogResult> {

    override fun accept(t: DialogResult) {
        onMessage(t)
    }

    fun onMessage(message: DialogResult) {
        // Other dialog results, including plain recording-list messages, fall through with no
        // effect.
        if (message is RecordingListFinishedMessage) {
            router.startIntentAsync(
                RecordingMenuIntent(RecordingMenuType.RecordingListFinishedMenu),
            )
        }
    }
}
