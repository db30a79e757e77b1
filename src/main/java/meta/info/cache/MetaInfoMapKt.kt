/*
 * Helpers that convert the payload of a ServiceResult while keeping or combining its service
 * metadata. mapItems and mapPairs apply such a conversion to each item of an Observable. When two
 * results are combined, their metadata goes through mergeMetaInfo. mergeMetaInfoFrom builds on
 * that merge and adds the span from the first request to the last response.
 */
package meta.info.cache

import io.reactivex.rxjava3.core.Observable
import java.util.Date

fun <T, R> Observable<ServiceResult<T>>.mapItems(converter : (T) -> R) : Observable<ServiceResult<R>> =
        map { item -> item.mapItem(converter) }

fun <T1, T2, R> Observable<Pair<ServiceResult<T1>, ServiceResult<T2>>>.mapPairs(converter : (T1, T2) -> R) : Observable<ServiceResult<R>> =
        map { item -> item.zipItems(converter) }

/**
 * Disable caching if any input does, expire at the earliest given expiry, take the highest
 * version. An empty list gives MetaInfoServiceData defaults.
 */
fun List<ServiceResult<*>>.mergeMetaInfo() : MetaInfoServiceData {
    val zero = MetaInfoServiceData()

    // Example: one input with disableCache true and one with null gives true, since null counts as
    // false. A null expires is skipped, so the result has no expiry only when no input has one.
    return zero.copy(
            disableCache = any { it.serviceData.disableCache ?: false },
            expires = mapNotNull { it.serviceData.expires }.minOrNull(),
            version = maxOfOrNull { it.serviceData.version } ?: zero.version
    )
}

/** The same merge, with the results given as an argument. */
@JvmName("mergeMetaInfoOf")
fun mergeMetaInfo(results: List<ServiceResult<*>>): MetaInfoServiceData = results.mergeMetaInfo()

/**
 * Example with no startTime, requestTimes 3 and 4, and responseTimes 5 and 9: the span is 3 to 9.
 */
fun List<ServiceResult<*>>.mergeMetaInfoFrom(startTime : Date? = null) : MetaInfoServiceData {
    val zero = MetaInfoServiceData()

    // An explicit startTime takes precedence over the earliest request time. With an empty list,
    // both times fall back to the defaults.
    val startTime = startTime
            ?: minOfOrNull { it.serviceData.requestTime }
            ?: zero.requestTime
    val responseTime = maxOfOrNull { it.serviceData.responseTime }
            ?: zero.responseTime

    return mergeMetaInfo().copy(requestTime = startTime, responseTime = responseTime)
}

fun <T, R> ServiceResult<T>.mapItem(converter : (T) -> R) : ServiceResult<R> =
        ServiceResult(converter(data), serviceData)

/**
 * The converted data comes from both halves, and the metadata is merged from both.
 */
fun <T1, T2, R> Pair<ServiceResult<T1>, ServiceResult<T2>>.zipItems(converter : (T1, T2) -> R) : ServiceResult<R> =
        ServiceResult(converter(first.data, second.data), listOf(first, second).mergeMetaInfo())


/**
 * Keeps the metadata and discards the payload.
 */
fun <T> ServiceResult<T>.withEmptyValue() : ServiceResult<Unit> = mapItem { }

/**
 * Widens the payload type to a supertype R, keeping the same data and metadata.
 */
fun <T : R, R> ServiceResult<T>.copyItem() : ServiceResult<R> = ServiceResult(data, serviceData)
