/*
 * Error callback that, on each received item, logs an Infrastructure update failure with the
 * stored authorization error's version and text.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Consumer
import de.meldalio.tv.cts.common.CTSAuthorizationError

class AuthorizationErrorHandler(private val error: Throwable) : Consumer<Any> {
    /**
     * The item must be a Number and the error a CTSAuthorizationError, or a cast throws.
     */
    override fun accept(t: Any) = reportAuthorizationError((t as Number).toLong())

    private fun reportAuthorizationError(timestamp: Long) {
        ServiceClientCacheCTS.logUpdateFailure(ServiceClientCacheCTS.UpdateReason.Infrastructure,
                (error as CTSAuthorizationError).version, error.toString())
    }
}
