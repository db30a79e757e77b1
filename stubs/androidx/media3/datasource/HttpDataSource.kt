// Stand-in for androidx.media3.datasource.HttpDataSource (media3, Google's repository only): its error types.
package androidx.media3.datasource

interface HttpDataSource : DataSource {
    open class HttpDataSourceException(message: String? = null, cause: Throwable? = null, reason: Int = 2000) :
        DataSourceException(reason, message, cause)

    /** Plain HTTP that the network security configuration forbids. */
    class CleartextNotPermittedException(message: String? = null) : HttpDataSourceException(message, reason = 2007)

    /** A response whose status is not 2xx. */
    class InvalidResponseCodeException(@JvmField val responseCode: Int, @JvmField val responseMessage: String?) :
        HttpDataSourceException("Response code: $responseCode", reason = 2004)
}
