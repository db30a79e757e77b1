/*
 * Error callback that, on each received item, logs an Infrastructure update failure with the
 * stored invalid-auth-token error's version and text.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Consumer
import de.meldalio.tv.cts.common.CTSSelectorServiceInvalidAuthTokenError

class SelectorAuthTokenErrorHandler(private val error: Throwable) : Consumer<Any> {
    /**
     * The item must be a Number and the error a CTSSelectorServiceInvalidAuthTokenError, or a cast
     * throws.
     */
    override fun accept(t: Any) = reportInvalidAuthToken((t as Number).toLong())

    private fun reportInvalidAuthToken(timestamp: Long) {
        ServiceClientCacheCTS
                .logUpdateFailure(ServiceClientCacheCTS.UpdateReason.Infrastructure,
                        (error as CTSSelectorServiceInvalidAuthTokenError).version, error.toString())
    }
}
