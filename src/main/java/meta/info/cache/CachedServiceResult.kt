package meta.info.cache

import de.meldalio.caching.MetaInfoUserState

/**
 * Combines a service call with meta information data
 */
class CachedServiceResult<T>(
	data: T,
	serviceData: MetaInfoServiceData,
	val cacheData: MetaInfoCacheData
) : ServiceResult<T>(data, serviceData) {
	
	/**
	 * Create a new instance with the given user state
	 */
	constructor(service: ServiceResult<T>, userState: MetaInfoUserState) : this(service.data, service.serviceData, MetaInfoCacheData(userState = userState))
	
	/**
	 * Create a new instance with the given cached data
	 */
	constructor(service: ServiceResult<T>, cacheData: MetaInfoCacheData = MetaInfoCacheData()) : this(service.data, service.serviceData, cacheData)
	
	/**
	 * Create a new instance with the given user state
	 */
	constructor(data: T, serviceData: MetaInfoServiceData = MetaInfoServiceData(), userState: MetaInfoUserState) : this(data, serviceData, MetaInfoCacheData(userState = userState))
	
	/**
	 * Adds cacheData to the output, so logs also show when and in which user state the data was
	 * cached.
	 */
	override fun toString(): String {
		return "${CachedServiceResult.TAG}(data=$data, serviceData=$serviceData, cacheData=$cacheData)"
	}
	
	/**
	 * Left empty so that extensions such as TAG can be declared on it.
	 */
	companion object
	
}
