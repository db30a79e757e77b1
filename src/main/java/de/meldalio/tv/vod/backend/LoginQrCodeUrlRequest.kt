/*
 * Fills the code into the template and reports the redirect location found at that address as the
 * response's requestUri, always with status OK.
 */
package de.meldalio.tv.vod.backend

import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.net.http.client.getRedirectLocation
import dnscache.RestResponse
import java.net.URI

internal class LoginQrCodeUrlRequest(private val urlTemplate: String, private val code: String) :
    suspend () -> RestResponse {
    override suspend fun invoke(): RestResponse = RestResponse(
        HttpStatusCodes.OK,
        requestUri = RestClient.getRedirectLocation(URI.create(urlTemplate.replace("{code}", code)))
    )
}
