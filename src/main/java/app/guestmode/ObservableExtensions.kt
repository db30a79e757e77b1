package app.guestmode

import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendVersionInfo
import de.meldalio.tv.sam3.common.AnonymousAccessDenied
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Completes the receiving observable in case anonymous access was denied.
 *
 * Sends a version info through [de.meldalio.systemmonitoring.sendVersionInfo] in that case.
 */
internal fun <T : Any> Observable<T>.completeOnAnonymousAccess(): Observable<T> =
    onErrorComplete { ex ->
        when (ex) {
            is AnonymousAccessDenied -> {
                SystemMonitoringEvents.sendVersionInfo(ex.version)
                // Returning true turns this error into normal completion. Any other error still
                // terminates the stream.
                true
            }

            else -> false
        }
    }

/**
 * Defines replacement logic in case of anonymous access denied.
 *
 * Sends a version info through [de.meldalio.systemmonitoring.sendVersionInfo].
 *
 * @param fallback
 * Provides the fallback behavior if an [AnonymousAccessDenied] occurs. By default, a never-ending observable is provided.
 */
internal fun <T : Any> Observable<T>.fallbackOnAnonymousAccess(
    fallback: () -> Observable<T> = { Observable.never() }
): Observable<T> =
    onErrorResumeNext(Function { ex ->
        when (ex) {
            is AnonymousAccessDenied -> {
                SystemMonitoringEvents.sendVersionInfo(ex.version)
                // The fallback is built lazily, only when the error occurs. The version info is
                // sent first.
                fallback()
            }

            else -> Observable.error(ex)
        }
    })
