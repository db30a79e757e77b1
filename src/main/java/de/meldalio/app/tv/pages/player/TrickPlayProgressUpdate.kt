/*
 * Refreshes the service's progress bar during trick play by building the timeline's progress,
 * attaching a thumbnail for the current player position and publishing the result. The progress
 * value is stored before emitTrickPlayState is called. That call only happens when emitOnMatch is
 * set and the new player position equals matchPosition exactly, as a float comparison, so a nearby
 * value does not count.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.util.log.Logger

class TrickPlayProgressUpdate(
  private val timeline: PlaybackTimeline,
  private val service: PlayerLtvService,
  private val emitOnMatch: Boolean,
  private val matchPosition: Float,
  private val type: TVServiceType
) {

  suspend fun run() {
    val progressbarData = timeline.buildProgress(service.context)

    val thumbnailTile = service.player.fetchThumbnailTile(timeline.playerTimeline.position)

    val data = progressbarData.copy(
      thumbnailTile = thumbnailTile
    )
    service.progressbarData.value = data

    if (emitOnMatch && data.playerPosition == matchPosition) {
      service.emitTrickPlayState()
    }

    val tag = PlayerLtvService.getTag()
    val output = Logger.output
    if (output != null && Logger.level <= Logger.Level.DEBUG) {
      output(
        tag,
        "PROGRESSBAR UPDATE: TRICK PLAY ${type.name}: timeline: ${service.currentTimeline} progressbar: $data",
        null,
        null,
        null
      )
    }
  }
}
