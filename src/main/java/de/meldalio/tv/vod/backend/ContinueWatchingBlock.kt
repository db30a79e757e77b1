/*
 * Builds the continue-watching lane by turning the parameters into a JSON request body, posting it
 * to the URL carried in those parameters, and decoding the reply with the shared ServiceClientVod
 * JSON configuration. The POST runs inside withServerError on the meta-info lookup, and decoding
 * happens later, in the transform of the MetaInfoSourceData that is returned.
 */
package de.meldalio.tv.vod.backend

import account.MappingIds
import app.request.body.JsonContent
import cache.MetaInfoSourceData
import de.meldalio.net.http.client.RestClient
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ContinueWatchingParams
import app.userdata.SystemMonitorRequest
import meta.info.cache.ServiceResult
import java.net.URI

/**
 * Posts the continue-watching request as JSON and decodes the lane from the response text.
 */
internal suspend fun SystemMonitorRequest.continueWatchingBlock(
    serviceResult: ServiceResult<MappingIds>,
    params: ContinueWatchingParams,
    tag: String,
    context: ServiceClientContextVod,
): ServiceResult<ContinueWatchingLaneResponse> =
    serviceResult.withMetaInfoFor { metaInfoLookup ->
        val response = metaInfoLookup.withServerError {
            // Unlike the other requests here, this one passes the tag on to buildHeaders, and
            // ApplicationClientVod.headersFor supplies options built from the params' items.
            RestClient.Builder.post(
                url = URI(params.url),
                headers = buildHeaders(
                    serviceResult = serviceResult, tag = tag, context = context
                ),
                options = ApplicationClientVod.headersFor(params.items),
                content = JsonContent(ServiceClientVod.json.encodeToString(params.toRequest()))
            )
        }
        // If the response text is null, an empty string is decoded in its place.
        MetaInfoSourceData(
            data = response,
            transform = { ServiceClientVod.json.decodeFromString<ContinueWatchingLaneResponse>(response.responseText ?: "") }
        )
    }
