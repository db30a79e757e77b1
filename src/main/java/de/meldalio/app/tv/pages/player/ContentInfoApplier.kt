/*
 * Copies the request captured at construction with vodDetails set to the incoming response; every
 * other field comes from that captured request.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import app.playback.state.PlayVodData

class ContentInfoApplier(private val playVodData: PlayVodData) : Function<VodDetailsResponse, PlayVodData> {
    override fun apply(it: VodDetailsResponse): PlayVodData {
        return playVodData.copy(
            vodDetails = it,
        )
    }
}
