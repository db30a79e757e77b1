/*
 * Maps each tick to a playback position in milliseconds and ignores the tick value itself. Live TV
 * uses the player timeline's position; time shift and instant restart use wall-clock time minus
 * the timeline's live offset, so now 1,000,000 with offset 30,000 gives 970,000. A timeline of
 * another type counts as offset 0, and other service types give 0.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.pages.player.timeline.InstantRestartTimeline
import de.meldalio.app.tv.pages.player.timeline.TimeShiftTimeline
import java.util.Date

class TimelinePositionMapper(
  private val type: TVServiceType,
  private val service: PlayerLtvService
) : Function<Long, Long> {
  override fun apply(it: Long): Long {
    return when (type) {
      TVServiceType.LIVETV -> service.activeTimeline.playerTimeline.playerPosition
      TVServiceType.TIMESHIFT -> (Date().time - ((service.activeTimeline as? TimeShiftTimeline)?.liveOffset
        ?: 0L))

      TVServiceType.INSTANTRESTART -> (Date().time - ((service.activeTimeline as? InstantRestartTimeline)?.liveOffset
        ?: 0L))

      else -> 0L
    }
  }
}
