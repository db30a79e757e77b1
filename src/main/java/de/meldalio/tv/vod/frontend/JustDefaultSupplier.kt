/*
 * Supplies a new Observable on each call, which emits SearchGridResponse.empty as a
 * ResourceBaseResponse once and then completes.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.core.Observable
import de.meldalio.tv.vod.model.tvhs.SearchGridResponse
import vod.output.ResourceBaseResponse

internal object JustDefaultSupplier : () -> Observable<ResourceBaseResponse> {
    override fun invoke(): Observable<ResourceBaseResponse> {
        return Observable.just(SearchGridResponse.empty)
    }
}
