/*
 * Runs an entity search by sending a GET to the URL in the search parameters and decoding the
 * response text as a ResourceBaseResponse with the shared JSON configuration.
 */
package de.meldalio.tv.vod.backend

import account.MappingIds
import cache.MetaInfoSourceData
import de.meldalio.net.http.client.RestClient
import kotlinx.serialization.decodeFromString
import tvhs.model.EntitySearchParams
import vod.output.ResourceBaseResponse
import app.vod.params.VoDResourceBaseParams
import app.userdata.SystemMonitorRequest
import meta.info.cache.ServiceResult
import java.net.URI

internal suspend fun SystemMonitorRequest.entitySearchBlock(
    serviceResult: ServiceResult<MappingIds>,
    params: EntitySearchParams,
    context: ServiceClientContextVod,
): ServiceResult<ResourceBaseResponse> =
    serviceResult.withMetaInfoFor { metaInfoLookup ->
        val response = metaInfoLookup.withServerError {
            // Includes are switched off explicitly, and the receiver's classId is passed as
            // profileId.
            RestClient.Builder.get(
                url = URI(params.url),
                headers = buildHeaders(serviceResult = serviceResult, context = context),
                params = VoDResourceBaseParams.buildQueryParams(withIncludes = false, profileId = classId),
            )
        }

        // Decoding happens in the transform lambda, and a null response text is replaced by an
        // empty string first.
        MetaInfoSourceData(
            data = response,
            transform = { ServiceClientVod.json.decodeFromString<ResourceBaseResponse>(response.responseText ?: "") },
        )
    }
