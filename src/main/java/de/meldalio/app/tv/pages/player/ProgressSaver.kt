package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Consumer
import app.channel2.PlayNextChannelUpdater
import cts.model.Bookmark
import de.meldalio.tv.vod.model.tvhs.VodDetailsContent

/**
 * Consumer, das bei erhalt von neuem Bookmark die angezeigten Channels (Play Next) Inhalte aktualisiert
 */
internal class ProgressSaver(
    private val saveBookmark: Boolean,
    private val service: PlayerVodService,
    private val content: VodDetailsContent?
) : Consumer<Bookmark> {
    override fun accept(it: Bookmark) {
        // When saveBookmark is false, every bookmark is dropped and Play Next is left unchanged;
        // content may be null and is passed on as is.
        if (saveBookmark) {
            PlayNextChannelUpdater.updatePlayNextChannelWithItem(service.context, content, it)
        }
    }
}
