/*
 * Provides shared coroutine entry points. They are a one-at-a-time dispatcher with an Executor
 * view of it, an exception handler that logs failures and reports them to system monitoring, and
 * launch helpers for the default pool, the main thread and the limited dispatcher. Each launch
 * helper builds its own scope, so the returned Job is the caller's only handle for cancelling that
 * work.
 */
package app.coroutines

import app.codeid.CodeID
import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.util.log.Logger
import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch

/**
 * limitedParallelism(1) runs at most one task at a time on the Default threads, so blocks sent
 * through it never run in parallel with each other.
 */
private val limitedDispatcher = Dispatchers.Default.limitedParallelism(1)
/**
 * The executor is a view of the same limited dispatcher, so Runnables given to it take turns with
 * launchLimited coroutines.
 */
private val limitedExecutor = limitedDispatcher.asExecutor()

fun getDispatcher(): CoroutineDispatcher = limitedDispatcher

fun getExecutor(): Executor = limitedExecutor

fun getSystemMonitorHandler(
    classID: TypedCodeID = GlobalClassIDs.CoroutinesModule,
    codeID: CodeIDBase = CodeID(0, "getSystemMonitorHandler"),
    errorMessage: String? = null,
): CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val title = classID.title
        val sink = Logger.errorSink
        // Logging happens only when a sink is set and the level admits errors, but the monitoring
        // report below runs in every case.
        if (sink != null && Logger.level <= Logger.Level.ERROR) {
            sink(title, "Coroutines global error", exception, null, null)
        }
        SystemMonitoringEvents.reportError(exception, classID, codeID, errorMessage)
    }
}

// A new scope is created on every access
private val backgroundScope: CoroutineScope get() = CoroutineScope(Dispatchers.Default)
/**
 * Like backgroundScope, this getter returns a new scope on each read, and all of those scopes
 * share the one limited dispatcher.
 */
private val limitedScope: CoroutineScope get() = CoroutineScope(limitedDispatcher)

fun launchOnBackground(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
    return backgroundScope.launch(context, block = block)
}

fun launchOnMain(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
    // A new MainScope is created on each call, so jobs started here are not tied to any common
    // parent.
    return MainScope().launch(context, block = block)
}

/**
 * launch coroutine on the single-threaded limited dispatcher
 */
fun launchLimited(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
    return limitedScope.launch(context, block = block)
}
