package meta.info.cache

import de.meldalio.caching.MetaInfoUserState
import java.util.Date

/**
 * Cache data
 */
data class MetaInfoCacheData(
	/**
	 * Cache timestamp
	 */
	var time: Date = Date(),
	/**
	 * The user state in which the data was cached
	 */
	val userState: MetaInfoUserState = MetaInfoUserState.Unknown,
	
	)
