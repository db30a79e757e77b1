/*
 * Holds an HTTP status and headers, plus text or image bytes set after construction.
 */
package dnscache

import de.meldalio.net.http.HttpStatusCodes
import java.net.URI

class RestResponse(
    val statusCode: HttpStatusCodes,
    private val contentType: String? = null,
    val headers: Map<String, List<String>>? = null,
    val requestUri: URI? = null
) {

    /**
     * Empty companion lets the TAG extension property be declared on it.
     */
    companion object

    var responseText: String? = null

    var imageBytes: ByteArray? = null

    /**
     * Headers and content type are left out, and only the image's size is printed.
     */
    override fun toString(): String {
        return RestResponse.TAG + "(statusCode=$statusCode, responseText=$responseText, imageSize=${imageBytes?.size})"
    }

}
