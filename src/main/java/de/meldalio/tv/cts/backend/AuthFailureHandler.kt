/*
 * Error callback that, on each received item, revokes the Taa token scope at the version held by
 * the stored authentication failure.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Consumer
import de.meldalio.tv.cts.common.CTSAuthenticationFailedError
import de.meldalio.tv.sam3.common.TokenScope
import app.login3.ApplicationClientSam

class AuthFailureHandler(private val error: Throwable) : Consumer<Any> {
    /**
     * The item must be a Number and the error a CTSAuthenticationFailedError, or a cast throws.
     */
    override fun accept(t: Any) = reportAuthFailure((t as Number).toLong())

    private fun reportAuthFailure(it: Long) {
        ApplicationClientSam.revokeScope(TokenScope.Taa, (error as CTSAuthenticationFailedError).version)
    }
}
