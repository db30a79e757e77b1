package cache

import meta.info.cache.ServiceResult

/**
 * The same result, typed as the wider item type [R] its caller hands on.
 */
fun <R, T : R> ServiceResult<T>.copyItem(): ServiceResult<R> = ServiceResult(data, serviceData)
