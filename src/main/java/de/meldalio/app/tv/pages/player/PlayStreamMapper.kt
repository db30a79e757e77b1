/*
 * Maps a bookmark to the next resource to load. If asked, it first updates the play-next channel
 * with the cached details content and that bookmark. It then loads the next-episode link once the
 * position is past 95 percent of the duration, and otherwise emits EmptyResponse.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import cts.model.Bookmark
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.VodPlayerContent
import app.channel2.PlayNextChannelUpdater.updatePlayNextChannelWithItem
import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse

internal class PlayStreamMapper(private val updatePlayNext: Boolean, private val service: PlayerVodService, private val content: VodPlayerContent, private val position: Long, private val duration: Long) : Function<Bookmark, ObservableSource<out ResourceBaseResponse>> {
    fun resolveStream(bookmark: Bookmark): ObservableSource<out ResourceBaseResponse> {
        if (updatePlayNext) {
            // If no details response is cached, the play-next update is skipped silently.
            val vodDetailsContent = PlayerVodService.getCurrentVodDetailsResponse(service).value?.getContent()
            if (vodDetailsContent != null) {
                updatePlayNextChannelWithItem(PlayerVodService.getContext(service), vodDetailsContent, bookmark)
            }
        }

        val href = content.getNavigation().getNextEpisodeLink()?.text
        // duration / 100 is integer division done before the multiply. For a duration of 1999 the
        // threshold is 19 * 95 = 1805, so position 1806 loads the next episode and 1805 does not.
        return if (href != null && position > (duration / 100) * 95) ApplicationClientVod.loadResource(
                href, monitoringParams = PlayerVodService.getMonitoringParams(service)
            ).map(Function { it.getBody() })
        else Observable.just<ResourceBaseResponse>(EmptyResponse)
    }

    override fun apply(bookmark: Bookmark) = resolveStream(bookmark)
}
