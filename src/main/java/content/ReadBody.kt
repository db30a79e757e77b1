package content

import app.request.body.BaseContent
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The request body OkHttp sends for [body].
 */
fun readBody(body: BaseContent, mediaType: MediaType?): RequestBody = body.toBytes().toRequestBody(mediaType)
