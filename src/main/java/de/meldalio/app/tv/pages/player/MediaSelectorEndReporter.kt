/*
 * For each stream info, it reports END_MEDIA_SELECTOR to system monitoring with its errorInfo,
 * then returns the captured request with smil set to that info.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import app.playback.state.PlayVodData
import cts.model.CtsSmilInfo as SmilInfo

class MediaSelectorEndReporter(
    private val playVodData: PlayVodData,
) : Function<SmilInfo, PlayVodData> {
    override fun apply(t: SmilInfo): PlayVodData {
        // The event is also sent for failures, because ErrorToStreamInfoMapper turns them into
        // stream infos that arrive here.
        SystemMonitoringEvents.sendStreamPlaybackStart(
            SystemMonitoring.StartStreamPlaybackEventSubType.END_MEDIA_SELECTOR,
            mediaSelectorErrorInfo = t.errorInfo,
        )

        return playVodData.copy(smil = t)
    }
}
