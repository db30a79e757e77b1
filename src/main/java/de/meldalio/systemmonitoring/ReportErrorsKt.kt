package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import io.reactivex.rxjava3.core.Observable

/**
 * Reports each error of the stream as an ErrorEvent of [classID] / [codeID]; the error still ends
 * the stream, so a retry that follows can restart it.
 */
fun <T : Any> Observable<T>.reportErrors(classID: TypedCodeID, codeID: CodeIDBase): Observable<T> =
    doOnError { SystemMonitoringEvents.reportError(it, classID, codeID) }
