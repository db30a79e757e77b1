/*
 * Checks one bound response after the fact, and throws only when invoked.
 */
package de.meldalio.tv.vod.backend

import dnscache.RestResponse
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.tv.vod.common.VodError

internal class StatusCodeValidator(private val response: RestResponse) : () -> Unit {
    override fun invoke() {
        // Only 200 and 204 count as a successful response
        if (!listOf(HttpStatusCodes.OK, HttpStatusCodes.NoContent).contains(response.statusCode)) {
            // The VodError carries no message or cause. A 201 or 304 also ends up here.
            throw VodError()
        }
    }
}
