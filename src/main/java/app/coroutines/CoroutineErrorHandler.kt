package app.coroutines

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import kotlinx.coroutines.CoroutineExceptionHandler

/** A coroutine's uncaught error is reported as an ErrorEvent of [classID] / [codeID] instead of crashing the app. */
fun coroutineErrorHandler(classID: TypedCodeID, codeID: CodeIDBase): CoroutineExceptionHandler =
    CoroutineExceptionHandler { _, error -> SystemMonitoringEvents.reportError(error, classID, codeID) }
