package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import cache.MetaInfoSourceData
import cts.model.UserToken
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.client.RestClient
import dnscache.RestResponse
import dnscache.headerDate
import epg.EpgPageModel
import feeds.ProgramFeedParams
import feeds.ProgramFeedResponse
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import meta.info.cache.ServiceResult
import recording.GetRecordingsParams
import recording.GetRecordingsResponse
import recording.NPvrInfo
import util.nullIfEmpty
import java.net.URI
import java.util.Date
import kotlin.coroutines.coroutineContext

class ServiceClientCTS {

    suspend fun getProgramFeed(
        params: ProgramFeedParams,
        bookmark: Bookmark,
        epgPageModel: EpgPageModel
    ): ServiceResult<ProgramFeedResponse> {
        return withRestClient { client ->
            if (params.guids.isEmpty()) {
                ServiceResult(ProgramFeedResponse.EMPTY)
            } else if (params.guids.size > 50) {
                // More than 50 GUIDs are fetched in batches of 50 and merged, so exactly 50 still
                // goes out as one request.
                withContext(coroutineContext) { programFeedMerge(params, batchSize = 50, this@ServiceClientCTS, bookmark, epgPageModel) }
            } else {
                withMetaInfo { programFeedFetch(params, 50, client) }
            }
        }
    }

    suspend fun getPvrInfo(config: CtsConfiguration, userToken: ServiceResult<UserToken>): ServiceResult<NPvrInfo> {
        return withRestClient { client ->
            withMetaInfo(type = userToken.serviceData.type) {
                val responseJson: RestResponse = withServerError {
                    // Headers keep this order: the versioned Accept header, then the token's auth
                    // headers, then the client's meta info.
                    val headers =
                        listOf(Pair(HttpHeaders.Accept.value, "application/json; v=2; charset=utf-8")) + userToken.data.authHeaders(config) + client.metaInfo
                    client.getEx(RestClient, URI("${config.baseUrls.urlFor(userToken.data)}/get-npvr-info"), headers)
                }

                // A missing response body is decoded as an empty string.
                MetaInfoSourceData(
                    responseJson = responseJson,
                    response = { json.decodeFromString<NPvrInfo>(responseJson.responseText.orEmpty()) }
                )
            }
        }
    }

    /**
     * Fetches recordings for the token's base URL, filtered by the given paging and states.
     */
    suspend fun getRecordings(
        config: CtsConfiguration,
        userToken: ServiceResult<UserToken>,
        params: GetRecordingsParams
    ): ServiceResult<GetRecordingsResponse> {
        return withRestClient { client ->
            withMetaInfo(type = userToken.serviceData.type) {
                val responseJson: RestResponse = withServerError {
                    val headers =
                        listOf(Pair(HttpHeaders.Accept.value, "application/json; v=2; charset=utf-8")) + userToken.data.authHeaders(config) + client.metaInfo
                    // Limit, offset and states are sent only when set; an empty states list sends
                    // no filter, and several states join as "a|b".
                    val queryParams = listOfNotNull(
                        params.limit?.let { Pair("limit", it.toString()) },
                        params.offset?.let { Pair("offset", it.toString()) },
                        params.states.nullIfEmpty()?.let { Pair("byRecordingStatus", it.joinToString(separator = "|") { it.queryValue }) }
                    )
                    client.getEx(RestClient, URI("${config.baseUrls.urlFor(userToken.data)}/get-recordings"), headers, queryParams)
                }

                // With no header date on the response, expiry is always now plus the recordings
                // cache duration.
                MetaInfoSourceData(
                    responseJson = responseJson,
                    response = { json.decodeFromString<GetRecordingsResponse>(responseJson.responseText.orEmpty()) },
                    // expires at the response's header date or after the recordings cache duration, whichever is earlier
                    expirationData = {
                        MetaInfoSourceData.ExpirationData(
                            expires = listOfNotNull(
                                responseJson.headerDate,
                                Date(Date().time + recordingsCacheDuration.inWholeMilliseconds)
                            ).min()
                        )
                    }
                )
            }
        }
    }
}
