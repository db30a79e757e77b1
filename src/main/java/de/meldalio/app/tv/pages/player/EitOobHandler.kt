/*
 * Keeps the player's live-program state in step with out-of-band EIT events as the playback
 * position advances. Each position is matched to the last EIT event whose time window contains it,
 * and that event's listing is taken from the service's event-to-listing map. A different event
 * with the same event id as the stored live event is handled as an update, which re-runs the
 * parental check only when the rating rose. A different event id is handled as a new program, but
 * only for live TV. After either path, and also when the event is unchanged, the service's current
 * event, listing, instant-restart flag and recording listing are refreshed.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Consumer
import app.compose.findAiringListing
import app.compose.isDummyListing
import app.coroutines.launchOnBackground
import app.datetime.tvLongTime as formatLongTime
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.tv.cts.model.Listing
import de.meldalio.util.log.Logger
import app.eit.EitEventMessage
import feeds.LogicalChannel
import java.util.Date
import pin.cache.ParentalControlCache
import app.playback.state.MaxiPlayerLtvMetadata
import playback.CustomValues as PlaybackState2
import playback.state.PlaybackTracker

/**
 * useBlackScreeningAtHome must be non-null whenever a changed event reaches the dispatch calls,
 * because the !! there throws otherwise; listings feed the airing-listing fallback.
 */
class EitOobHandler(
  private val eitEvents: List<EitEventMessage>,
  private val service: PlayerLtvService,
  private val useBlackScreeningAtHome: Boolean?,
  private val type: TVServiceType,
  private val channel: LogicalChannel,
  private val listings: List<Listing>
) : Consumer<Long> {

  override fun accept(t: Long) {
    handlePosition(t)
  }

  private fun handlePosition(position: Long) {
    // Both bounds are inclusive and the last match wins, so with windows [0,100] and [100,200] a
    // position of 100 picks the second event.
    val eitEvent = eitEvents.lastOrNull { position <= it.endTimeMs && it.startTimeMs <= position }
      ?: return

    // An event without a mapped listing is ignored and leaves all service state untouched.
    val listing = service.outOfBandEitEventsListingsMap.value[eitEvent]
      ?: return

    // Dummy listings pass even when their station differs from the current one.
    if (listing.stationId != service.currentStation.value?.id && !listing.isDummyListing) {
      return
    }

    if (eitEvent != service.liveProgramEitEvent.value) {
      val livePosition = service.liveProgramEitEvent.value

      // livePosition holds the previously stored event, so equal event ids here mean the same
      // broadcast event arrived with changed content.
      if (livePosition != null && livePosition.eitTable.eventId == eitEvent.eitTable.eventId) {
        val tag = PlayerLtvService.getTag()
        val output = Logger.output
        // The message string is only built when an output is set and DEBUG is enabled.
        if (output != null && Logger.level <= Logger.Level.DEBUG) {
          output(
            tag,
            "EIT HANDLING OOB: UPDATE LIVE PROGRAM: " +
              "livePosition: ${Date(position).formatLongTime()} " +
              "id: ${listing.id} " +
              "title: ${listing.program?.titleCorrected} " +
              "IR allowed: ${listing.irIsAllowed} " +
              "startTime: ${listing.startTime} " +
              "endTime: ${listing.endTime} " +
              "isDummy: ${listing.isDummyListing} " +
              "rating: ${listing.program?.ageRatingValue} " +
              "useBlackscreeningAtHome: $useBlackScreeningAtHome " +
              "blackScreeningActiveAtHome: ${eitEvent.eitTable.blackScreeningActiveAtHome} " +
              "blackScreeningActiveNotAtHome: ${eitEvent.eitTable.blackScreeningActiveNotAtHome}",
            null,
            null,
            null
          )
        }

        PlaybackTracker.dispatch(
          PlaybackState2.EitEvent(
            eitEvent,
            useBlackScreeningAtHome!!
          )
            .apply {
              activeService = service.playerOptions.serviceType.value
            }
        )

        // A missing descriptor counts as -1, so any rated event outranks an unrated one; with
        // current 12 and updated 16 the check re-runs, with 12 and 12 it does not.
        val eventRating = eitEvent.eitTable.parentalRatingDescriptor?.rating ?: -1
        // This still reads the old event, because the new one is stored only after both branches.
        val currentRating = service.liveProgramEitEvent.value
          ?.eitTable
          ?.parentalRatingDescriptor
          ?.rating ?: -1

        // a higher rating on the updated event re-runs the parental check
        if (eventRating > currentRating) {
          listing.program?.let { program ->

            ParentalControlCache.resetParentalUnblocks(program.guid)
              .take(1L)
              .subscribe()

            val ratingOutput = Logger.output
            if (ratingOutput != null && Logger.level <= Logger.Level.DEBUG) {
              ratingOutput(
                tag,
                "CHECK PARENTAL RATING: EIT HANDLING OOB: updated live event with higher rating",
                null,
                null,
                null
              )
            }
            service.publishParentalRatingCheck(
              program.guid.orEmpty(),
              program.title,
              program.ageRatingValue,
              service.playerOptions.serviceType.value,
              if (useBlackScreeningAtHome) {
                eitEvent.eitTable.blackScreeningActiveAtHome
              } else {
                eitEvent.eitTable.blackScreeningActiveNotAtHome
              }
            )
          }
        }
      } else {
        val tag = PlayerLtvService.getTag()
        val output = Logger.output
        if (output != null && Logger.level <= Logger.Level.DEBUG) {
          output(
            tag,
            "EIT HANDLING OOB: NEW LIVE PROGRAM: " +
              "livePosition: ${Date(position).formatLongTime()} " +
              "id: ${listing.id} " +
              "title: ${listing.program?.titleCorrected} " +
              "IR allowed: ${listing.irIsAllowed} " +
              "startTime: ${listing.startTime} " +
              "endTime: ${listing.endTime} " +
              "isDummy: ${listing.isDummyListing} " +
              "rating: ${listing.program?.ageRatingValue} " +
              "useBlackscreeningAtHome: $useBlackScreeningAtHome " +
              "blackScreeningActiveAtHome: ${eitEvent.eitTable.blackScreeningActiveAtHome} " +
              "blackScreeningActiveNotAtHome: ${eitEvent.eitTable.blackScreeningActiveNotAtHome}",
            null,
            null,
            null
          )
        }

        // For other service types a new event id still falls through to the state updates below,
        // but nothing is dispatched and no parental check runs.
        if (type == TVServiceType.LIVETV) {
          PlaybackTracker.dispatch(
            PlaybackState2.EitEvent(
              eitEvent,
              useBlackScreeningAtHome!!
            )
              .apply {
                activeService = service.playerOptions.serviceType.value
              }
          )

          // The nPVR flag is written asynchronously, so it can still hold the previous program's
          // value after this method returns.
          launchOnBackground {
            service.currentProgramNpvrAllowed.value = service.isNpvrAllowedForLogicalChannel(
              channel.serviceId,
              listing.guid.substringAfterLast('/')
            )
          }

          service.updateMaxiPlayerLtvMetadataSubject
            .onNext(
              MaxiPlayerLtvMetadata(
                channel,
                service.currentStation.value,
                listing,
                listings.findAiringListing()
              )
            )

          listing.program?.let { program ->
            val ratingOutput = Logger.output
            if (ratingOutput != null && Logger.level <= Logger.Level.DEBUG) {
              ratingOutput(
                tag,
                "CHECK PARENTAL RATING: EIT HANDLING OOB: new live event",
                null,
                null,
                null
              )
            }
            service.publishParentalRatingCheck(
              program.guid.orEmpty(),
              program.title,
              program.ageRatingValue,
              service.playerOptions.serviceType.value,
              if (useBlackScreeningAtHome) {
                eitEvent.eitTable.blackScreeningActiveAtHome
              } else {
                eitEvent.eitTable.blackScreeningActiveNotAtHome
              }
            )
          }
        }
      }
    }

    // This runs even when the event is unchanged, so every matching tick rewrites the same values.
    service.liveProgramEitEvent.value = eitEvent

    service.currentProgram.value = listing
    service.currentProgramInstantRestartAllowed.value =
      service.physicalChannelRights.value.irIsAllowed && listing.irIsAllowed

    service.updateRunningRecordingSubject.onNext(
      if (!listing.isDummyListing) {
        listing
      } else {
        listings.findAiringListing() ?: listing
      }
    )
  }
}
