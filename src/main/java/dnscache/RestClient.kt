/*
 * Declares a suspending REST client with one call per HTTP method, each taking a target URI,
 * header and query pairs, and options. Calls return a RestResponse, and canHandle lets a caller
 * decide whether a URI belongs to a given client.
 */
package dnscache

import app.request.body.BaseContent
import java.io.OutputStream
import java.net.URI

interface RestClient {

    val retryCount: Int

    fun canHandle(action: URI): Boolean

    /**
     * Headers and params are lists of pairs rather than maps, so a name may appear more than once;
     * by default both are empty and the options set nothing.
     */
    suspend fun get(
        action: URI,
        requestHeaders: List<Pair<String, String>> = emptyList(),
        requestParams: List<Pair<String, String>> = emptyList(),
        options: RestClientOptions = RestClientOptions()
    ): RestResponse

    /**
     * The body is optional and defaults to null; put, patch and delete take it the same way.
     */
    suspend fun post(
        action: URI,
        requestHeaders: List<Pair<String, String>> = emptyList(),
        requestParams: List<Pair<String, String>> = emptyList(),
        entity: BaseContent? = null,
        options: RestClientOptions = RestClientOptions()
    ): RestResponse

    suspend fun put(
        action: URI,
        requestHeaders: List<Pair<String, String>> = emptyList(),
        requestParams: List<Pair<String, String>> = emptyList(),
        entity: BaseContent? = null,
        options: RestClientOptions = RestClientOptions()
    ): RestResponse

    /**
     * A null outputStream leaves the body in the response. OutputStream has no default and follows defaulted parameters, so it must be passed by name
     * or after headers and params.
     */
    suspend fun download(
        action: URI,
        requestHeaders: List<Pair<String, String>> = emptyList(),
        requestParams: List<Pair<String, String>> = emptyList(),
        outputStream: OutputStream?,
        options: RestClientOptions = RestClientOptions()
    ): RestResponse

    suspend fun patch(
        action: URI,
        requestHeaders: List<Pair<String, String>> = emptyList(),
        requestParams: List<Pair<String, String>> = emptyList(),
        entity: BaseContent? = null,
        options: RestClientOptions = RestClientOptions()
    ): RestResponse

    suspend fun delete(
        action: URI,
        requestHeaders: List<Pair<String, String>> = emptyList(),
        requestParams: List<Pair<String, String>> = emptyList(),
        entity: BaseContent? = null,
        options: RestClientOptions = RestClientOptions()
    ): RestResponse

}
