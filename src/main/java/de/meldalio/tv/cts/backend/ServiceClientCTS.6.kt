package de.meldalio.tv.cts.backend

import app.config3.CtsBaseConfiguration
import app.config3.CtsConfiguration
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.client.GetMethod
import de.meldalio.tv.cts.common.ServiceSchema
import java.net.URI
import kotlinx.serialization.decodeFromString
import cts.model.ApplicableDistributionRightsResponse
import cts.model.BookmarkData
import cts.model.ConsumerAccountSettings
import cts.model.GetBookmarksParams
import cts.model.UserToken
import parsing.ParsedResponse
import meta.info.cache.ServiceResult

class ServiceClientCTS {

    suspend fun getApplicableDistributionRights(
            config: CtsConfiguration,
            userToken: ServiceResult<UserToken>
    ): ServiceResult<ApplicableDistributionRightsResponse> =
            withRestClient { client ->
                withMetaInfo(accessTokenTTL = userToken.meta.accessTokenTTL) {
                    val response = fetch {
                        val uri = URI(config.endpoints.entitlementUrl)
                        val headers = userToken.data.serviceHeaders(config) + metaInfoHeaders(client)
                        // The schema id and form=json make the entitlement service answer with the
                        // JSON that the decoder below expects.
                        val parameters = listOf(
                                "schema" to ServiceSchema.EntitlementService.schemaId,
                                "form" to "json"
                        )
                        client.request(GetMethod, uri, headers, parameters)
                    }
                    ParsedResponse(response, {
                        // A missing body becomes an empty string, which kotlinx.serialization
                        // rejects. Decoding then fails instead of producing a default response.
                        json.decodeFromString<ApplicableDistributionRightsResponse>(response.body ?: "")
                    })
                }
            }

    /**
     * This call takes only the base configuration, since it needs consumerAccountsBaseUrl and not
     * the endpoint set.
     */
    suspend fun getAccountSettings(
            config: CtsBaseConfiguration,
            userToken: ServiceResult<UserToken>
    ): ServiceResult<ConsumerAccountSettings> =
            withRestClient { client ->
                withMetaInfo(accessTokenTTL = userToken.meta.accessTokenTTL) {
                    val response = fetch {
                        val token = userToken.data
                        // The ids are spliced into the path unencoded, so they must already be
                        // URI-safe. Otherwise URI throws URISyntaxException before any request is
                        // sent.
                        val uri = URI("${config.consumerAccountsBaseUrl}/${token.accountId}/${token.consumerId}")
                        // This call pins version 2 of the JSON representation, the shape
                        // ConsumerAccountSettings is decoded from. It uses authorizationHeaders
                        // rather than serviceHeaders.
                        val headers =
                                listOf(HttpHeaders.Accept.headerName to "application/json; v=2; charset=utf-8") +
                                        token.authorizationHeaders(config) +
                                        metaInfoHeaders(client)
                        // The account and consumer ids are in the path, so no query parameters are
                        // sent.
                        client.request(GetMethod, uri, headers, null)
                    }
                    ParsedResponse(response, {
                        json.decodeFromString<ConsumerAccountSettings>(response.body ?: "")
                    })
                }
            }

    suspend fun getBookmarks(
            config: CtsConfiguration,
            params: GetBookmarksParams,
            userToken: ServiceResult<UserToken>
    ): ServiceResult<List<BookmarkData>> =
            withRestClient { client ->
                withMetaInfo(accessTokenTTL = userToken.meta.accessTokenTTL) {
                    val response = fetch {
                        val uri = URI("${config.endpoints.bookmarksBaseUrl}/bookmarks")
                        // Query parameters come entirely from params; nothing is added here.
                        val parameters = params.queryParameters
                        val headers = userToken.data.serviceHeaders(config) + metaInfoHeaders(client)
                        client.request(GetMethod, uri, headers, parameters)
                    }
                    ParsedResponse(response, {
                        // a blank or unparsable body yields an empty list
                        val bookmarks = response.body
                                ?.takeUnless { it.isBlank() }
                                ?.let { body ->
                                    runCatching { json.decodeFromString<List<BookmarkData>>(body) }.getOrNull()
                                }
                        // entries without an id are dropped
                        (bookmarks ?: emptyList()).filter { it.id.isNotBlank() }
                    })
                }
            }
}
