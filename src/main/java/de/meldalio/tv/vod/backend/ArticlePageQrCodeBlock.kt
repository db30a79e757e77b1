/*
 * Sends a GET request to the URI given by the code argument, with the shared headers and the
 * receiver's classId as the profileId query parameter. The REST response comes back unparsed,
 * because the transform returns it as is.
 */
package de.meldalio.tv.vod.backend

import account.MappingIds
import cache.MetaInfoSourceData
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import app.vod.params.VoDResourceBaseParams
import app.userdata.SystemMonitorRequest
import meta.info.cache.ServiceResult
import java.net.URI

internal suspend fun SystemMonitorRequest.articlePageQrCodeBlock(
    serviceResult: ServiceResult<MappingIds>,
    code: String,
    context: ServiceClientContextVod,
): ServiceResult<RestResponse> =
    serviceResult.withMetaInfoFor { metaInfoLookup ->
        val response = metaInfoLookup.withServerError {
            // The code string is used directly as the request URI, so URI construction throws if
            // it is not a valid URI.
            RestClient.Builder.get(
                url = URI(code),
                headers = buildHeaders(serviceResult = serviceResult, context = context),
                params = VoDResourceBaseParams.buildQueryParams(profileId = classId),
            )
        }
        MetaInfoSourceData(
            data = response,
            transform = { response },
        )
    }
