package de.meldalio.systemmonitoring

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable

/** Reports the stream's error as an ErrorEvent of [classID] / [codeID], then completes the stream instead of failing it. */
fun <T : Any> Observable<T>.completeOnError(classID: TypedCodeID, codeID: CodeIDBase): Observable<T> =
    reportErrors(classID, codeID).onErrorComplete()

/** Completes the stream on an error without reporting it; the error is only logged under [classID] / [codeID]. */
fun <T : Any> Observable<T>.suppressErrors(classID: TypedCodeID, codeID: CodeIDBase): Observable<T> =
    doOnError { Logger.w("suppressErrors", "$classID $codeID: suppressed $it") }.onErrorComplete()
