package headers

import okhttp3.Headers

object HeaderMapper {
    /**
     * Keeps each header name as the server sent it (first spelling), with all its values.
     */
    fun toMap(headers: Headers): Map<String, List<String>> =
        headers.names().associateWith { headers.values(it) }
}
