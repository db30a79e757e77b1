/*
 * Wraps REST calls so each one records, on this request's metadata object, the final URI and the
 * response it got. The five Ex methods are member extensions on RestClient.Builder, so they can
 * only be called with a SystemMonitorRequest in scope, as in with(request) { builder.getEx(uri) }.
 * Each one appends the query parameters to the action URI, stores that URI, sends through one
 * builder method and stores the result before returning it. The get and post wrappers only rename
 * parameters and forward to getEx and postEx.
 */
package app.userdata

import app.codeid.CodeIDBase
import app.codeid.TypedCodeID
import app.request.body.BaseContent
import de.meldalio.net.http.client.RestClient
import dnscache.RestClientOptions
import dnscache.RestResponse
import net.zennezo.withQueryParams
import java.io.OutputStream
import java.net.URI

/**
 *
 * Extended request meta-data
 */
class SystemMonitorRequest(
    val classID: TypedCodeID,
    val codeID: CodeIDBase,
    val callId: String,
    val parameterContext: String?
) {

    /**
     * The final URI of the last request, including its query parameters.
     */
    var uri: URI? = null
        /**
         * Only the Ex methods write this, and they do it before sending, so it holds the URI of
         * the latest attempt even when that call throws.
         */
        private set

    /**
     * The current rest response or null.
     */
    var response: RestResponse? = null
        /**
         * This is set only after the send returns, so a send that throws leaves the previous
         * response here next to the newer uri.
         */
        private set

    /**
     * Sends through streamWithEntity, which takes the entity as the body.
     */
    suspend fun RestClient.Builder.deleteEx(
        action: URI,
        requestHeaders: List<Pair<String, String>>? = null,
        requestParams: List<Pair<String, String>>? = null,
        entity: BaseContent? = null,
        options: RestClientOptions? = null
    ): RestResponse {
        val uri = action.withQueryParams(requestParams)
        // The qualifier is needed because the local uri shadows the property, and a bare
        // assignment would target the read-only local and not compile.
        this@SystemMonitorRequest.uri = uri
        // The also block records the response and hands it back unchanged.
        return (streamWithEntity(uri, requestHeaders, entity = entity, options = options)
            .also { response = it })
    }

    suspend fun RestClient.Builder.getEx(
        action: URI,
        requestHeaders: List<Pair<String, String>>? = null,
        requestParams: List<Pair<String, String>>? = null,
        outputStream: OutputStream? = null,
        options: RestClientOptions? = null
    ): RestResponse {
        val uri = action.withQueryParams(requestParams)
        this@SystemMonitorRequest.uri = uri
        // The response is recorded the same way as in deleteEx, and outputStream is passed on to
        // executeToStream.
        return (executeToStream(uri, requestHeaders, outputStream = outputStream, options = options)
            .also { response = it })
    }

    suspend fun RestClient.Builder.postEx(
        action: URI,
        requestHeaders: List<Pair<String, String>>? = null,
        requestParams: List<Pair<String, String>>? = null,
        entity: BaseContent? = null,
        options: RestClientOptions? = null
    ): RestResponse {
        val uri = action.withQueryParams(requestParams)
        this@SystemMonitorRequest.uri = uri
        return (sendWithEntity(uri, requestHeaders, entity = entity, options = options)
            .also { response = it })
    }

    suspend fun RestClient.Builder.putEx(
        action: URI,
        requestHeaders: List<Pair<String, String>>? = null,
        requestParams: List<Pair<String, String>>? = null,
        entity: BaseContent? = null,
        options: RestClientOptions? = null
    ): RestResponse {
        val uri = action.withQueryParams(requestParams)
        this@SystemMonitorRequest.uri = uri
        return (execute(uri, requestHeaders, entity = entity, options = options)
            .also { response = it })
    }

    suspend fun RestClient.Builder.patchEx(
        action: URI,
        requestHeaders: List<Pair<String, String>>? = null,
        requestParams: List<Pair<String, String>>? = null,
        entity: BaseContent? = null,
        options: RestClientOptions? = null
    ): RestResponse {
        val uri = action.withQueryParams(requestParams)
        this@SystemMonitorRequest.uri = uri
        return (patch(uri, requestHeaders, entity = entity, options = options)
            .also { response = it })
    }

    /** [getEx] under the names the VOD request blocks call it by. */
    suspend fun RestClient.Builder.get(
        url: URI,
        headers: List<Pair<String, String>>? = null,
        params: List<Pair<String, String>>? = null,
    ): RestResponse = getEx(url, headers, params)

    /** [postEx] under the names the VOD continue-watching block calls it by: [content] is the body. */
    suspend fun RestClient.Builder.post(
        url: URI,
        headers: List<Pair<String, String>>? = null,
        options: RestClientOptions? = null,
        content: BaseContent? = null,
    ): RestResponse = postEx(url, headers, entity = content, options = options)
}
