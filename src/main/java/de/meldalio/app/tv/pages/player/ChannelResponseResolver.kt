/*
 * Turns a VOD backend response into an observable pair of details content and partner id, for use
 * as an RxJava Function in a flatMap, where apply only delegates to resolveChannel. A details
 * response resolves at once. A player response needs one more resource load through its details
 * link. Any other response yields a pair of nulls.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.VodDetailsContent
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodPlayerContent
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import vod.output.ResourceBaseResponse
import app.tuple.Tuple2

internal class ChannelResponseResolver(private val content: VodPlayerContent, private val service: PlayerVodService) : Function<ResourceBaseResponse, ObservableSource<out Tuple2<VodDetailsContent?, String?>>> {
    fun resolveChannel(response: ResourceBaseResponse): ObservableSource<out Tuple2<VodDetailsContent?, String?>> {
        if (response is VodDetailsResponse)
            // The partner id comes from the content passed in at construction, not from the
            // response itself.
            return Observable.just(Tuple2<VodDetailsContent?, String?>(response.getContent(), content.getMetadata().getPartnerId()))
        if (response is VodPlayerResponse) {
            // This is null when the navigation has no details link, and the elvis below then emits
            // (null, null) without loading anything.
            val text = response.getContent().getNavigation().getDetailsLink()?.text
            return (text?.let {
                // ofType drops a body that is not a details response, so this stream can complete
                // without emitting. Here the partner id comes from the player response's own
                // metadata.
                ApplicationClientVod.loadResource(
                    it, monitoringParams = PlayerVodService.getMonitoringParams(service)
                )
                    .map(Function { result -> result.getBody() })
                    .ofType(VodDetailsResponse::class.java)
                    .map(Function { details -> Tuple2<VodDetailsContent?, String?>(details.getContent(), response.getContent().getMetadata().getPartnerId()) })
            } ?: Observable.just(Tuple2<VodDetailsContent?, String?>(null, null)))
        }
        return Observable.just(Tuple2<VodDetailsContent?, String?>(null, null))
    }

    override fun apply(response: ResourceBaseResponse) = resolveChannel(response)
}
