/*
 * Supplies a stream that emits the single EmptyResponse and completes; it is the fallback for
 * failed grid fetches.
 */
package app.gridpage

import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse as GridResponse

import io.reactivex.rxjava3.core.Observable

internal object JustResponseSupplier : () -> Observable<GridResponse> {
    override fun invoke(): Observable<GridResponse> = Observable.just<GridResponse>(EmptyResponse)
}
