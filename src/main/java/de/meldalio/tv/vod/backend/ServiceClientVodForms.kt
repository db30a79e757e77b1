package de.meldalio.tv.vod.backend

import account.MappingIds
import app.userdata.SystemMonitorRequest
import app.vod.params.VoDResourceBaseParams
import cache.MetaInfoSourceData
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import kotlinx.serialization.json.Json
import meta.info.cache.ServiceResult
import java.net.URI

// The VOD client's request helpers in the forms its request steps (ResourceRequest) and blocks call them.

/** A GET through [client] recorded on this request, as `with(request) { client.getEx(...) }`. */
internal suspend fun SystemMonitorRequest.getEx(
    client: RestClient.Builder,
    action: URI,
    requestHeaders: List<Pair<String, String>>? = null,
    requestParams: List<Pair<String, String>>? = null,
): RestResponse = client.getEx(action, requestHeaders, requestParams)

/** The client's headers for [request]: the bearer of [accessToken], [mpxToken] and [extraValue] as the device token. */
internal fun ServiceClientVod.Companion.buildHeaders(
    request: SystemMonitorRequest,
    accessToken: ServiceResult<out MappingIds>?,
    mpxToken: String?,
    extraValue: String? = null,
    context: ServiceClientContextVod,
): List<Pair<String, String>> = request.buildHeaders(accessToken, mpxToken, deviceToken = extraValue, context = context)

// The forms the VOD request blocks (ArticlePageQrCodeBlock, EntitySearchBlock, ContinueWatchingBlock) call.

/** The client's Json under the name the blocks read it by. */
internal val ServiceClientVod.Companion.json: Json get() = client

/** [ServiceClientVod.withMetaInfo] with this token result as the access token. */
internal suspend fun <T> ServiceResult<out MappingIds>.withMetaInfoFor(
    cb: suspend (ServiceClientVod.MetaInfoScope) -> MetaInfoSourceData<T>,
): ServiceResult<T> = ServiceClientVod.withMetaInfo(this, cb)

/**
 * The client's headers for this request with the bearer of [serviceResult]; [tag] is the mpx token
 * (the continue-watching block's, which ServiceClientVod.fetchOverview hands it as its mpxToken).
 */
internal fun SystemMonitorRequest.buildHeaders(
    serviceResult: ServiceResult<out MappingIds>?,
    tag: String? = null,
    context: ServiceClientContextVod,
): List<Pair<String, String>> = with(ServiceClientVod) { this@buildHeaders.buildHeaders(accessToken = serviceResult, mpxToken = tag, context = context) }

/** The id the blocks send as the query's call id: this request's. */
internal val SystemMonitorRequest.classId: String get() = callId

/**
 * The client's query (device model, session and call id, redirect, subscriber type, theme,
 * profile) with [profileId] as the call id. The client's query has no includes parameter, so
 * [withIncludes] is not sent (a guess: no file tells its name).
 */
@Suppress("UNUSED_PARAMETER")
internal fun VoDResourceBaseParams.Companion.buildQueryParams(withIncludes: Boolean = true, profileId: String) =
    buildQueryParams(callId = profileId)
