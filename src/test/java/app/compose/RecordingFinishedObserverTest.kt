package app.compose

import app.dialog.FinishMessage
import app.dialog.RecordingListFinishedMessage
import app.dialog.RecordingListMessage
import compose.router.CheckIntentData
import compose.router.CheckIntentOptions
import compose.router.Location
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.router.BaseIntentPriority
import de.meldalio.android.compose.router.BaseIntentType
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordingFinishedObserverTest {
    /** The main router as the observer calls it: records each intent it is asked to start. */
    private class Router : RouterComponent<MainRouterIntent> {
        val started = mutableListOf<MainRouterIntent?>()
        override fun current(): Location<MainRouterIntent> = throw UnsupportedOperationException()
        override suspend fun startIntent(intent: MainRouterIntent?, type: BaseIntentType, priority: BaseIntentPriority, exitMarker: String?): Boolean =
            started.add(intent)
        override fun startIntentAsync(intent: MainRouterIntent?, type: BaseIntentType, priority: BaseIntentPriority, exitMarker: String?): Job =
            Job().also { started.add(intent) }
        override val stateRegistry = null
        override fun registerCallback(cb: suspend (Location<MainRouterIntent>, CheckIntentOptions, CheckIntentData) -> Unit): () -> Unit = {}
    }

    @Test
    fun theFinishedListMessageOpensTheFinishedRecordingsMenu() {
        val router = Router()
        val messages = PublishSubject.create<app.dialog.DialogResult>()
        messages.filter(RecordingEventFilter).subscribe(RecordingFinishedObserver(router))

        messages.onNext(FinishMessage())
        messages.onNext(RecordingListMessage)
        messages.onNext(RecordingListFinishedMessage)

        assertEquals(listOf(RecordingMenuType.RecordingListFinishedMenu), router.started.map { (it as RecordingMenuIntent).type })
    }
}
