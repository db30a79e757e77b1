package result

import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems as mapResultItems

/** [source]'s results with their data converted by [converter], meta information kept. */
fun <T, R> mapItems(source: Observable<ServiceResult<T>>, converter: (T) -> R): Observable<ServiceResult<R>> =
    source.mapResultItems(converter)
