package meta.info.cache

import io.reactivex.rxjava3.core.Observable
import de.meldalio.caching.MetaInfoUserState

/**
 * Resolve the user state of the cache data.
 * Returns null if the user states differ and none of them is [MetaInfoUserState.Unknown]
 */
fun List<CachedServiceResult<*>>.resolveUserState(): MetaInfoUserState? {
	// Examples: [A, A] gives A, [A, Unknown] gives Unknown, and [A, B] gives null. An empty list
	// has no states, so it also gives null.
	return map { it.cacheData.userState }.distinct().let { userStates ->
		when {
			userStates.size == 1 -> userStates.single()
			MetaInfoUserState.Unknown in userStates -> MetaInfoUserState.Unknown
			else -> null
		}
	}
}

/**
 * Resolve the user state of the cache data.
 * Returns [MetaInfoUserState.Unknown] if the user state isn't global among caches.
 */
fun List<CachedServiceResult<*>>.resolveUserStateOrUnknown(): MetaInfoUserState {
	return resolveUserState() ?: MetaInfoUserState.Unknown
}

/**
 * True if the user state is valid and not null
 */
fun List<CachedServiceResult<*>>.hasResolvedUserState(): Boolean {
	return resolveUserState() != null
}

/**
 * Keeps only the items whose user states can be resolved.
 */
fun <T1, T2, T3> Observable<Triple<CachedServiceResult<T1>, CachedServiceResult<T2>, CachedServiceResult<T3>>>.filterValid(): Observable<Triple<CachedServiceResult<T1>, CachedServiceResult<T2>, CachedServiceResult<T3>>> {
	// The predicate is false only when resolveUserState returns null, meaning the three states
	// conflict and none is Unknown.
	return filter { (first, second, third) -> listOf(first, second, third).hasResolvedUserState() }
}

/**
 * Map a service result to a new results. The [MetaInfoServiceData] and [MetaInfoCacheData] will be kept.
 */
fun <T, R> Observable<CachedServiceResult<T>>.mapResults(converter: (T) -> R): Observable<CachedServiceResult<R>> {
	return map { it.mapResult(converter) }
}

/**
 * Map combined service results to new results.
 */
fun <T1, T2, T3, R> Observable<Triple<CachedServiceResult<T1>, CachedServiceResult<T2>, CachedServiceResult<T3>>>.mapCombined(converter: (T1, T2, T3) -> R): Observable<CachedServiceResult<R>> {
	return map { it.combine(converter) }
}

/**
 * Combine the three results into a new result, merging their [MetaInfoServiceData] and resolving the user state.
 */
fun <T1, T2, T3, R> Triple<CachedServiceResult<T1>, CachedServiceResult<T2>, CachedServiceResult<T3>>.combine(converter: (T1, T2, T3) -> R): CachedServiceResult<R> {
	// The user state falls back to Unknown instead of null, so conflicting inputs still give a
	// result.
	return CachedServiceResult(
		data = converter(first.data, second.data, third.data),
		serviceData = mergeMetaInfo(listOf(first, second, third, )),
		userState = listOf(first, second, third).resolveUserStateOrUnknown()
	)
}

/**
 * Map a service result to a new results. The [MetaInfoServiceData] and [MetaInfoCacheData] will be kept.
 */
fun <T, R> CachedServiceResult<T>.mapResult(converter: (T) -> R): CachedServiceResult<R> {
	// The same cacheData instance is passed on, so the cache time and user state of the source
	// remain.
	return CachedServiceResult(converter(data), serviceData, cacheData)
}
