package compose.router

import app.navigation.layer.FocusRegistry
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentPriority
import de.meldalio.android.compose.router.BaseIntentType
import kotlinx.coroutines.Job

/** The router history as a page hands it on: records each intent it is asked to start. */
class RecordingHistory : RouterComponent<MainRouterIntent> {
    val started = mutableListOf<MainRouterIntent?>()
    override fun current(): Location<MainRouterIntent> = throw UnsupportedOperationException()
    override suspend fun startIntent(intent: MainRouterIntent?, type: BaseIntentType, priority: BaseIntentPriority, exitMarker: String?): Boolean =
        started.add(intent)
    override fun startIntentAsync(intent: MainRouterIntent?, type: BaseIntentType, priority: BaseIntentPriority, exitMarker: String?): Job =
        throw UnsupportedOperationException()
    override val stateRegistry = null
    override fun registerCallback(cb: suspend (Location<MainRouterIntent>, CheckIntentOptions, CheckIntentData) -> Unit): () -> Unit = {}
}

/** A focus registry for actions that read none (no dialog, no notification): any call fails. */
fun unusedFocusRegistry(): FocusRegistry =
    java.lang.reflect.Proxy.newProxyInstance(RecordingHistory::class.java.classLoader, arrayOf(FocusRegistry::class.java)) { _, _, _ ->
        throw UnsupportedOperationException()
    } as FocusRegistry
