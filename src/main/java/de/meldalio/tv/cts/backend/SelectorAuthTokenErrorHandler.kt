package de.meldalio.tv.cts.backend

import Jc.e_2
import de.meldalio.tv.cts.common.CTSSelectorServiceInvalidAuthTokenError

class SelectorAuthTokenErrorHandler(private val error: Throwable) : e_2<Any> {
    /**
     * t must be a non-null Number and error a CTSSelectorServiceInvalidAuthTokenError; otherwise a
     * cast throws before logging.
     */
    override fun a(t: Any?) = reportInvalidAuthToken((t as Number).toLong())

    private fun reportInvalidAuthToken(timestamp: Long) {
        ServiceClientCacheCTS
                .logError(ServiceClientCacheCTS.UpdateReason.Infrastructure,
                        (error as CTSSelectorServiceInvalidAuthTokenError).version, error.toString())
    }
}
