package de.meldalio.tv.vod.backend

import dnscache.RestResponse

/** A call's result that is its HTTP answer as it came (the login QR code link's redirect). */
internal class ItemResponseProvider(private val response: RestResponse) : () -> RestResponse {
    override fun invoke(): RestResponse = response
}
