package meta.info.cache

import de.meldalio.net.http.HttpStatusCodes
import java.util.Date

/**
 * Data of the server call
 */
data class MetaInfoServiceData(
	/**
	 * Timestamp before the request was fired
	 */
	val requestTime: Date = Date(),
	/**
	 * Timestamp of the backend response
	 */
	val responseTime: Date = Date(),
	/**
	 * HTTP status code of the backend
	 */
	val statusCode: HttpStatusCodes? = null,
	
	val disableCache: Boolean? = null,
	/**
	 * Expire date
	 */
	val expires: Date? = null,
	/**
	 * Maximum validity date
	 */
	val maxValidity: Date? = null,
	
	val version: MetaInfoVersion =  MetaInfoVersion.next(),
	
	val eTag: String? = null,
	/**
	 * Address the data was read from, where the client records it (a static resource's refresh)
	 */
	val url: String? = null
)
