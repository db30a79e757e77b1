/*
 * Pairs each loaded SMIL info with the channel change it was loaded for, and reports the end of
 * media selection with any error info the result carries.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import cts.model.CtsSmilInfo as SmilInfo
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart as sendMediaSelectorEvent

class PlaybackResultMapper(private val channelData: ChannelChangeData) :
    Function<SmilInfo, Pair<ChannelChangeData, SmilInfo>> {
    override fun apply(t: SmilInfo): Pair<ChannelChangeData, SmilInfo> {
        return toPlaybackResult(t)
    }

    fun toPlaybackResult(it: SmilInfo): Pair<ChannelChangeData, SmilInfo> {
        // Sent for every result that reaches this map, including error values from
        // ErrorToChannelInfo, so failed loads also close the START event.
        SystemMonitoringEvents.sendMediaSelectorEvent(
            SystemMonitoring.StartStreamPlaybackEventSubType.END_MEDIA_SELECTOR,
            mediaSelectorErrorInfo = it.errorInfo
        )

        return channelData to it
    }
}
