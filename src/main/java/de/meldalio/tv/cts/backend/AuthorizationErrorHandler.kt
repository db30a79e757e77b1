package de.meldalio.tv.cts.backend

import Jc.e_2
import de.meldalio.tv.cts.common.CTSAuthorizationError

class AuthorizationErrorHandler(private val error: Throwable) : e_2<Any> {
    /**
     * t must be a non-null Number and error a CTSAuthorizationError, or a cast throws.
     */
    override fun a(t: Any?) = reportAuthorizationError((t as Number).toLong())

    private fun reportAuthorizationError(timestamp: Long) {
        ServiceClientCacheCTS.logError(ServiceClientCacheCTS.UpdateReason.Infrastructure,
                (error as CTSAuthorizationError).version, error.toString())
    }
}
