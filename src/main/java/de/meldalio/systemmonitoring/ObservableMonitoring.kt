package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import io.reactivex.rxjava3.core.Observable

/** This stream with its errors reported to the system monitoring under [classID] and [codeID], correlated by [correlationId]; the error goes on. */
fun <T : Any> Observable<T>.withSystemMonitoring(classID: TypedCodeID, codeID: CodeIDBase, correlationId: String? = null): Observable<T> =
    reportOnError(classID, codeID, correlationId)
