package de.meldalio.app.tv.pages.player

import app.betatest.ui.getBlackScreenFlow
import app.compose.findStation
import app.eit.EitEventMessage
import app.errors.toErrorId
import app.playback.state.PlayNpvrData
import app.recordings.CacheRepository
import app.rx.extensions.awaitFirst
import app.tuple.Tuple1
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import de.meldalio.util.log.Logger
import feeds.ChannelScheduleEntry
import feeds.ListingsFeedResponse
import feeds.LogicalChannel
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import media.session.MediaSessionMessage
import media.session.MediaSessionMetaData
import media.session.asFastForward
import media.session.asPause
import media.session.asPlay
import media.session.asRewind
import media.session.asSeekTo
import media.session.asSkipToNext
import media.session.asSkipToPrevious
import media.session.asStop
import playback.PhysicalChannelSelection
import recording.ExtendedRecordingsList
import recording.findRecordingById
import cts.model.Bookmark
import cts.model.ExtendedBookmarkIndex
import cts.model.CtsSmilInfo as SmilInfo
import settings.TimeshiftSettings

class PlayerLtvService {
    class ParentalCheckCoroutine(private val eitEvent: EitEventMessage?, private val listing: Listing, private val service: PlayerLtvService) {
        suspend operator fun invoke() {
            val showWelcomeScreenForFirstUse = getBlackScreenFlow().awaitFirst()
            // The welcome-screen flag picks which EIT check applies: at-home when true,
            // not-at-home when false. A null event or table counts as not active.
            val isBlackScreeningActive =
                if (showWelcomeScreenForFirstUse) eitEvent?.eitTable?.isBlackScreeningActiveAtHome() == true else eitEvent?.eitTable?.isBlackScreeningActiveNotAtHome() == true

            // A listing without a program plays nothing.
            listing.program?.let { program ->
                val logTag = tag()
                val handler = Logger.handler
                if (handler != null && Logger.level <= Logger.Level.DEBUG) {
                    handler(logTag, "CHECK PARENTAL RATING: PLAY CHANNEL: entering the same channel again", null, null, null)
                }
                // The service type passed is whatever is active at the time of this call.
                service.playChannel(program.guid, program.title, program.ageRatingValue, service.playerOptions.activeService.value, isBlackScreeningActive)
            }
        }
    }

    object ListingTitleMapper : Function<ListingsFeedResponse, Tuple1<String?>> {
        override fun apply(it: ListingsFeedResponse): Tuple1<String?> {
            return listingTitle(it)
        }

        fun listingTitle(it: ListingsFeedResponse): Tuple1<String?> {
            // Takes the stationId of the first entry. An empty feed gives Tuple1(null).
            return Tuple1(it.entries.firstOrNull()?.stationId)
        }
    }

    object ListingsSortMapper : Function<LogicalChannelData, List<LogicalChannel>> {
        override fun apply(it: LogicalChannelData): List<LogicalChannel> {
            return sortListings(it)
        }

        fun sortListings(it: LogicalChannelData): List<LogicalChannel> {
            // sortedBy is stable, so channels with equal numbers keep their feed order.
            return it.channels.sortedBy { it.channelNumber }
        }
    }

    object ListingsMapper : Function<List<ChannelScheduleEntry>, List<Listing>> {
        override fun apply(response: List<ChannelScheduleEntry>): List<Listing> {
            return mapListings(response)
        }

        fun mapListings(response: List<ChannelScheduleEntry>): List<Listing> {
            // Only the first schedule entry counts. An empty response yields an empty list.
            return response.getOrNull(0)?.listings ?: emptyList()
        }
    }

    class ListingsConsumer(
        private val listingTitle: String,
        private val station: Station,
        private val service: PlayerLtvService,
        private val logicalChannel: LogicalChannel,
        private val physicalChannel: PhysicalChannelSelection,
    ) : Consumer<List<Listing>> {
        override fun accept(t: List<Listing>) {
            onListings(t)
        }

        fun onListings(listings: List<Listing>) {
            // Only the first listing whose title equals listingTitle is used. With no match, the
            // channel is not changed.
            listings.firstOrNull { it.title == listingTitle }?.also { listing ->
                if (station.isInstantRestartAvailable() && listing.irIsAllowed) {
                    // The active service is set before building ChannelChangeData, because that
                    // object reads the value back.
                    service.playerOptions.activeService.value = TVServiceType.INSTANTRESTART
                    service.changeChannel(
                        ChannelChangeData(
                            logicalChannel = logicalChannel,
                            physicalChannel = station,
                            activeService = service.playerOptions.activeService.value,
                            directInstantRestartProgram = listing,
                            restrictedResolution = physicalChannel,
                        ),
                    )
                } else {
                    service.playerOptions.activeService.value = TVServiceType.LIVETV
                    // Live TV is prepared before the channel change is requested.
                    service.prepareLiveTv()

                    service.changeChannel(
                        ChannelChangeData(
                            logicalChannel = logicalChannel,
                            physicalChannel = station,
                            activeService = service.playerOptions.activeService.value,
                            restrictedResolution = physicalChannel,
                        ),
                    )
                }
            }
        }
    }

    class PlayerEventBinder(private val service: PlayerLtvService) : Consumer<MediaSessionMessage> {
        override fun accept(t: MediaSessionMessage) {
            bindEvents(t)
        }

        fun bindEvents(c: MediaSessionMessage) {
            c.asPlay {
                service.resetPlayback()
            }

            // Pause and stop both map to stopPlayback.
            c.asPause {
                service.stopPlayback()
            }

            c.asStop {
                service.stopPlayback()
            }

            c.asSkipToNext {
                service.skipToNext()
            }

            c.asSkipToPrevious {
                service.skipToPrevious()
            }

            c.asSeekTo {
                service.seekToPosition(it.position)
            }

            c.asFastForward {
                service.fastForward()
            }

            c.asRewind {
                service.rewind()
            }
        }
    }

    class NpvrPlayDataResolver(private val npvr: PlayNpvrData, private val service: PlayerLtvService) : Function<Pair<ExtendedRecordingsList, LogicalChannelData>, PlayNpvrData> {
        override fun apply(it: Pair<ExtendedRecordingsList, LogicalChannelData>): PlayNpvrData {
            return resolveNpvrPair(it)
        }

        fun resolveNpvrPair(pair: Pair<ExtendedRecordingsList, LogicalChannelData>): PlayNpvrData {
            val recordings = pair.first
            val channelData = pair.second

            val recording = findRecordingById(recordings, npvr.npvrId)
            val logicalChannel = recording?.findStation(channelData)

            // Metadata is published even when the recording is not found, with all fields null in
            // that case.
            service.metadataSubject.onNext(
                MediaSessionMetaData(
                    title = recording?.programName,
                    artist = logicalChannel?.stationId,
                    genre = logicalChannel?.categoryTitles?.firstOrNull(),
                ),
            )

            // The physical channel is the first entry whose id equals the recording's listing id.
            // No match gives null.
            val physicalChannel = logicalChannel?.physicalChannels?.entries?.firstOrNull { it.value.id == recording?.listing?.id }?.value

            return npvr.copy(recordingItem = recording, physicalChannel = physicalChannel)
        }
    }

    class NpvrDataUpdater(
        private val service: PlayerLtvService,
    ) : Function<PlayNpvrData, ObservableSource<PlayNpvrData>> {
        override fun apply(it: PlayNpvrData): ObservableSource<PlayNpvrData> {
            return resolveNpvr(it)
        }

        fun resolveNpvr(updatedPlayNpvrData: PlayNpvrData): ObservableSource<PlayNpvrData> {
            val recording = updatedPlayNpvrData.recordingItem

            // Without a recording, the data is emitted unchanged. Otherwise only the first cached
            // bookmark index is used, and the stream then completes.
            if (recording != null) {
                // 95 selects the bookmark index cache
                return CacheRepository.observeCached(95, npvrCacheKey(service))
                    .take(1)
                    .map { allBookmarks: ExtendedBookmarkIndex ->

                        val bookmark: Bookmark? = allBookmarks.getBySubjectId("Recording/" + recording.id)
                        val seriesBookmark: Bookmark? = if (recording.isPartOfSeriesRecordingFlag) allBookmarks.getBySeriesId(recording.series?.seriesId) else null
                        // Zero or negative bookmark positions become null, so playback gets no
                        // resume position rather than one at 0.
                        val position = bookmark?.position?.takeIf { it > 0 }
                        // Without a bookmark or fraction, progress is 0f, never null.
                        val progress: Float = bookmark?.fraction ?: 0f

                        // The series bookmark's language takes precedence. The recording bookmark
                        // is used only when the series bookmark or its extraDataId is null.
                        val language = seriesBookmark?.extraDataId ?: bookmark?.extraDataId
                        // Unlike the language above, an existing series bookmark wins even when
                        // its subtitle title is null. It never falls back to the recording
                        // bookmark's subtitle.
                        val subtitle = if (seriesBookmark != null) seriesBookmark.extraDataTitle else bookmark?.extraDataTitle

                        return@map updatedPlayNpvrData.copy(bookmarkPosition = position, bookmarkProgress = progress, bookmarkLanguage = language, bookmarkSubtitle = subtitle)
                    }
            }

            return Observable.just(updatedPlayNpvrData)
        }
    }

    class SettingsToggleUpdater(
        private val enabled: Boolean,
    ) : (TimeshiftSettings) -> TimeshiftSettings {
        override fun invoke(it: TimeshiftSettings): TimeshiftSettings {
            // Only this flag changes. Other timeshift settings are copied as they are.
            return it.copy(suppressLeaveInstantRestartConfirmationDialog = enabled)
        }
    }

    object SameChannelPredicate : BiPredicate<PlayNpvrData, PlayNpvrData> {
        override fun test(t1: PlayNpvrData, t2: PlayNpvrData): Boolean {
            return sameChannel(t1, t2)
        }

        fun sameChannel(t1: PlayNpvrData, t2: PlayNpvrData): Boolean {
            // Only npvrId is compared, so data differing only in bookmarks or channel counts as
            // the same.
            return t1.npvrId == t2.npvrId
        }
    }

    class OtherToggleUpdater(
        private val enabled: Boolean,
    ) : (TimeshiftSettings) -> TimeshiftSettings {
        override fun invoke(it: TimeshiftSettings): TimeshiftSettings {
            return it.copy(suppressLeaveOtherDialog = enabled)
        }
    }

    object ErrorToModelMapper : Function<Throwable, SmilInfo> {
        override fun apply(it: Throwable): SmilInfo {
            return toErrorModel(it)
        }

        fun toErrorModel(it: Throwable): SmilInfo {
            // Only the error id survives, as a string. The rest of the throwable is dropped.
            return SmilInfo(errorInfo = it.toErrorId().toString())
        }
    }
}
