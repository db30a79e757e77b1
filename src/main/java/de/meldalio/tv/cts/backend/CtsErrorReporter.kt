/*
 * Turns any throwable into a CTSError carrying the response's status code; invoke never returns
 * normally.
 */
package de.meldalio.tv.cts.backend

import de.meldalio.tv.cts.common.CTSError
import dnscache.RestResponse

internal class CtsErrorReporter(private val response: RestResponse) : (Throwable) -> Unit {
    override fun invoke(it: Throwable): Unit =
        throw CTSError("Error while processing CTS response. StatusCode: ${response.statusCode}", it)
}
