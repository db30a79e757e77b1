package de.meldalio.app.tv.pages.player

import Gc.g_2
import Gc.j_2
import Jc.c_2
import Jc.e_2
import Jc.k_2
import Jc.m_2
import Uc.b_2
import app.betatest.ui.getBlackScreenFlow
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowJ
import app.clients.AppClients
import app.content.ContentItem
import app.mapping.toContentSelection
import app.playback.state.ParentalRatingData
import app.playbackhistory.addToPlaybackHistory
import app.recordings.CacheRepository
import app.recordings.observeConfigurations
import app.recordings.observeParentalConfig
import app.selection.ContentSelection
import app.tuple.Tuple1
import app.tuple.Tuple7
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.tv.cts.model.StreamInfo
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import de.meldalio.util.log.Logger
import display.capabilities.HdcpLevel
import feeds.LogicalChannel
import feeds.LogicalChannelData
import media.session.MediaSessionMessage
import media.session.onMute
import media.session.onNext
import media.session.onPause
import media.session.onPlay
import media.session.onPrevious
import media.session.onRefresh
import media.session.onTune
import media.session.onUnmute
import cts.model.AgeRatingConfiguration
import parental.data.ParentalRepository
import parental.model.ParentalUnblockSessionResponse

class PlayerLtvService {

    object ContentMapper : k_2<ContentItem, ContentSelection> {
        override fun apply(item: ContentItem): ContentSelection = toContentSelection(item)
    }

    class DistinctStateMapper : k_2<g_2<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>, j_2<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>> {
        override fun apply(it: g_2<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>): j_2<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> =
            it.N(StateComparator)

        // Two states count as the same when all compared fields match, so repeated states are skipped.
        object StateComparator : c_2<Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>, Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> {
            override fun a(
                t1: Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>,
                t2: Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>
            ): Boolean = isSameState(t1, t2)

            // Only the listed fields take part: session id and unblocked flag of the session, age
            // rating, active service and blocked flag of the rating data, and values three to six.
            // A change only in the seventh value, or in any other field of the first two, counts
            // as the same state.
            fun isSameState(
                t1: Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>,
                t2: Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>
            ): Boolean {
                val e1 = t1.getValue1()
                val s1 = t1.getValue2()
                val e2 = t2.getValue1()
                val s2 = t2.getValue2()
                return s1.getSessionId() == s2.getSessionId() &&
                    s1.isUnblocked() == s2.isUnblocked() &&
                    e1.getAgeRating() == e2.getAgeRating() &&
                    e1.getActiveService() == e2.getActiveService() &&
                    e1.isBlocked() == e2.isBlocked() &&
                    t1.getValue3() == t2.getValue3() &&
                    t1.getValue4() == t2.getValue4() &&
                    t1.getValue5() == t2.getValue5() &&
                    t1.getValue6() == t2.getValue6()
            }
        }
    }

    class ChannelListMapper(
        private val service: PlayerLtvService,
        private val channelId: String,
        private val flag: Boolean
    ) : k_2<LogicalChannelData, j_2<out Unit>> {
        /**
         * Every channel whose station name equals channelId gets favorite set to flag, and all
         * others are kept as they are. If none match, the list is saved unchanged.
         */
        override fun apply(channelList: LogicalChannelData): j_2<out Unit> =
            CacheRepository.saveChannels(
                channelList.getChannels().map { channel ->
                    if (channel.getStationName() == channelId) {
                        // The list is rebuilt with a copy rather than changed in place, so the
                        // channel objects that were read are left untouched.
                        channel.copy(favorite = flag)
                    } else {
                        channel
                    }
                },
                service.scope
            )
    }

    object ActiveListLabeler : (ActiveChannelList) -> Any {
        /**
         * This builds a text label from the list's string form.
         */
        override fun invoke(it: ActiveChannelList): Any = "list: $it"
    }

    class PositionFlowMapper(
        private val service: PlayerLtvService,
        private val playerRef: ParentalRatingData
    ) : k_2<Long, j_2<out Pair<Long, Boolean>>> {
        override fun apply(o1: Long): j_2<out Pair<Long, Boolean>> =
            getBlackScreenFlow()
                .e1(1L)
                .o0(PairWithFlagMapper(o1))
                .W(SaveFlagConsumer(service, playerRef))

        class PairWithFlagMapper(private val positionMs: Long) : k_2<Boolean, Pair<Long, Boolean>> {
            override fun apply(o1: Boolean): Pair<Long, Boolean> = positionMs to o1
        }

        class SaveFlagConsumer(
            private val service: PlayerLtvService,
            private val playerRef: ParentalRatingData
        ) : e_2<Pair<Long, Boolean>> {
            override fun a(it: Pair<Long, Boolean>) {
                // The service state is applied before updatePlayer(false) so that the update sees
                // the new flag together with playerRef's active service.
                service.applyServiceState(playerRef.getActiveService(), it.second)
                service.updatePlayer(false)
            }
        }
    }

    /**
     * Live TV always passes. Instant restart passes only when a program is set, and every other
     * service type is dropped.
     */
    object LiveTvFilter : m_2<Pair<PlayerContent, StreamInfo>> {
        override fun test(it: Pair<PlayerContent, StreamInfo>): Boolean =
            it.first.getServiceType() == TVServiceType.LIVETV ||
                (
                    it.first.getServiceType() == TVServiceType.INSTANTRESTART &&
                        it.first.getProgram() != null
                    )
    }

    object PlaybackHistoryRecorder : e_2<LogicalChannel> {
        override fun a(ltvContent: LogicalChannel) {
            // The backend channel number is recorded as text under the live TV content type.
            AppClients.getPlaybackHistory().addToPlaybackHistory(
                ltvContent.getBackendChannelNumber().toString(),
                PlayedContentType.LIVETV_CTS
            )
        }
    }

    class PositionMapper(private val service: PlayerLtvService) : k_2<Long, Long?> {
        /**
         * The incoming value is ignored. The result is the current playback position, which can be
         * null.
         */
        override fun apply(nbr: Long): Long? = service.playbackState.getProgress().getPositionMs()
    }

    object PositivePredicate : m_2<Number> {
        /**
         * toLong() drops any fraction first, so 0.5 becomes 0 and is rejected, as are zero and
         * negative values.
         */
        override fun test(nbr: Number): Boolean = nbr.toLong() > 0L
    }

    class SelectionFlowMapper(private val service: PlayerLtvService) : k_2<Unit, j_2<out Triple<ContentSelection, ContentSelection, Tuple1<String>>>> {
        override fun apply(
            unit: Unit
        ): j_2<out Triple<ContentSelection, ContentSelection, Tuple1<String>>> {
            // The Unit argument is ignored, and each call builds three new sources from the
            // service's scope.
            val selections = service.contentSelections.V().e1(1L)
            val itemSelections =
                mapServiceFlowJ(DcmRepositories.factory.getContentRepository(), service.scope).o0(ContentUiMapper).e1(1L)
            val channelIds = CacheRepository.observeSelectedChannelId(service.scope).e1(1L)
            return b_2.b(selections, itemSelections, channelIds).W(StoreSelectionConsumer(service))
        }

        /**
         * This applies the same mapping as ContentMapper.
         */
        object ContentUiMapper : k_2<ContentItem, ContentSelection> {
            override fun apply(item: ContentItem): ContentSelection = toContentSelection(item)
        }

        class StoreSelectionConsumer(private val service: PlayerLtvService) :
            e_2<Triple<ContentSelection, ContentSelection, Tuple1<String>>> {
            override fun a(selection: Triple<ContentSelection, ContentSelection, Tuple1<String>>) {
                val current = selection.first
                val fallback = selection.second
                val channelId = selection.third
                // The current selection wins and the second one is only a fallback. When both are
                // null, nothing is published.
                val content = current.getContent() ?: fallback.getContent()
                if (content != null) {
                    // A missing channel id skips only the channel-content update. The content
                    // itself is still published, after the channel pairing.
                    channelId.getValue1()?.let {
                        service.playerModel.getChannelContent().q(it to content)
                    }
                    service.playerModel.getContent().q(content)
                }
            }
        }
    }

    object ChannelExtractor : k_2<Pair<PlayerContent, StreamInfo>, LogicalChannel> {
        override fun apply(it: Pair<PlayerContent, StreamInfo>): LogicalChannel =
            it.first.getChannel()
    }

    class PositivePairFilter : m_2<Pair<Long, Boolean>> {
        /**
         * Only the position is checked, so a position of 0 is dropped whatever the flag is.
         */
        fun isPositivePair(it: Pair<Long, Boolean>): Boolean = it.first > 0L

        override fun test(o1: Pair<Long, Boolean>): Boolean = isPositivePair(o1)
    }

    class MediaSessionMessageHandler(private val service: PlayerLtvService) : e_2<MediaSessionMessage> {
        override fun a(message: MediaSessionMessage) {
            onPlay(message) { service.startPlayback() }
            onPause(message) {
                // Pausing live TV would start timeshift, which a degraded HDCP level does not allow.
                if (service.playerSession.getServiceType().value == TVServiceType.LIVETV &&
                    service.displayCapabilities.getHdcpLevel() != HdcpLevel.FULL.getValue()
                ) {
                    val logger = Logger.Companion
                    val tag = logTag(PlayerLtvService.Companion)
                    val output = logger.getOutput()
                    // Nothing is written unless an output is set and the configured level is DEBUG
                    // or lower.
                    if (output != null && logger.getLevel() <= Logger.Level.DEBUG) {
                        output(tag, "HDCP HANDLING: HDCP level degraded: don't start ${TVServiceType.TIMESHIFT}", null, null, null)
                    }
                } else {
                    // This runs for every non-live service type and for live TV at full HDCP.
                    service.updatePlayer()
                }
            }
            onRefresh(message) { service.updatePlayer() }
            onMute(message) { service.setMuted(true) }
            onUnmute(message) { service.setMuted(false) }
            onTune(message) { service.tune(it.getChannelId()) }
            onNext(message) { service.nextChannel() }
            onPrevious(message) { service.previousChannel() }
        }
    }

    class SessionStateMapper(
        private val service: PlayerLtvService,
        private val parentalRating: ParentalRatingData
    ) : k_2<ParentalUnblockSessionResponse, j_2<out Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>>> {
        /**
         * Each session gets its own combination of configuration, parental config and comfort
         * features. The results are mapped together with the parental rating fixed at
         * construction.
         */
        fun observeSessionState(session: ParentalUnblockSessionResponse): j_2<out Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> {
            val combined = b_2.b(
                observeConfigurations(CacheRepository.getSettings(), service.scope).M(),
                observeParentalConfig(CacheRepository.getSettings(), service.scope).M(),
                ParentalRepository.observeComfortFeatures().M()
            )
            return combined.o0(ProgramStateMapper(parentalRating, session, service))
        }

        override fun apply(session: ParentalUnblockSessionResponse): j_2<out Tuple7<ParentalRatingData, ParentalUnblockSessionResponse, Boolean, AgeRatingConfiguration, Boolean, Boolean, Boolean>> =
            observeSessionState(session)
    }
}
