/*
 * Defines a closed family of value objects, each describing one playback-related happening:
 * foreground and black-screening toggles, Media3 player callbacks, EIT and content identifiers,
 * track and bitrate changes, lock, restriction and PIN results. Every subtype carries its own
 * fields, and all of them inherit one mutable activeService field from the base. No subtype's
 * equals or hashCode looks at activeService, so two events that differ only in their service
 * compare equal. The service starts as TVServiceType.NONE and is filled in afterwards through
 * setActiveService. Most toString overrides print the subtype's tag followed by its fields,
 * turning integer codes and event times into readable text through describe helpers.
 */
package playback

import androidx.media3.common.PlaybackException
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.systemmonitoring.SystemMonitoring
import app.eit.EitEventMessage
import player.MediaMetaData
import player.Track
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import playback.state.playbackStateTag
import playback.state.tag

/**
 * Sealed, so a when over CustomValues can cover every subtype without an else branch; each subtype
 * inherits the single mutable activeService field declared at the bottom of this class.
 */
sealed class CustomValues {
    /**
     * Carries one foreground flag; it equals another Foreground exactly when the flags match,
     * whatever activeService each of them holds.
     */
    class Foreground(val isInForeground: Boolean) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Foreground) return false

            if (isInForeground != other.isInForeground) return false

            return true
        }

        override fun hashCode(): Int {
            return isInForeground.hashCode()
        }

        /**
         * Renders as tag(...) with the flag and the current service, so the text reflects
         * activeService at the moment of printing, not at construction.
         */
        @Override
        override fun toString(): String = "${this.tag()}(" +
                "isInForeground=$isInForeground, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Same pattern as Foreground, for the black-screening flag: equality and hash use only
     * isBlackScreeningActive.
     */
    class BlackScreening(val isBlackScreeningActive: Boolean) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BlackScreening) return false

            if (isBlackScreeningActive != other.isBlackScreeningActive) return false

            return true
        }

        override fun hashCode(): Int {
            return isBlackScreeningActive.hashCode()
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "isBlackScreeningActive=$isBlackScreeningActive, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Unlike the other subtypes, its state lives in three mutable body properties, each false
     * until assigned, so an instance is created first and then configured.
     */
    class BlackScreeningAtHome : CustomValues() {
        var useBlackScreeningAtHome = false

        var blackScreeningActiveAtHome = false

        var blackScreeningActiveNotAtHome = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BlackScreeningAtHome) return false

            if (useBlackScreeningAtHome != other.useBlackScreeningAtHome) return false
            if (blackScreeningActiveAtHome != other.blackScreeningActiveAtHome) return false
            if (blackScreeningActiveNotAtHome != other.blackScreeningActiveNotAtHome) return false

            return true
        }

        /**
         * Folds the three flags together with the usual 31 multiplier; with all three false, each
         * Boolean hash is 1237, giving 1237, then 31*1237+1237 = 39584, then 31*39584+1237 =
         * 1228341. The flags are vars, so reassigning one after the object is stored as a set
         * element or map key changes this value, and the entry can no longer be found.
         */
        override fun hashCode(): Int {
            var result = useBlackScreeningAtHome.hashCode()
            result = 31 * result + blackScreeningActiveAtHome.hashCode()
            result = 31 * result + blackScreeningActiveNotAtHome.hashCode()
            return result
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "useBlackScreeningAtHome=$useBlackScreeningAtHome, " +
                "blackScreeningActiveAtHome=$blackScreeningActiveAtHome, " +
                "blackScreeningActiveNotAtHome=$blackScreeningActiveNotAtHome, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Pairs an optional EIT message with the at-home black-screening setting; a null message is
     * allowed and equals only another null message.
     */
    class EitEvent(
        val eitEventMessage: EitEventMessage?,
        val useBlackScreeningAtHome: Boolean
    ) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EitEvent) return false

            if (eitEventMessage != other.eitEventMessage) return false
            if (useBlackScreeningAtHome != other.useBlackScreeningAtHome) return false

            return true
        }

        /**
         * A null message contributes 0 before the flag is folded in.
         */
        override fun hashCode(): Int {
            var result = eitEventMessage?.hashCode() ?: 0
            result = 31 * result + useBlackScreeningAtHome.hashCode()
            return result
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "eitEventMessage=$eitEventMessage, " +
                "useBlackScreeningAtHome=$useBlackScreeningAtHome, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Has no fields and no equals override, so equality is by identity: two separately created
     * Stopped values are never equal. Its string is just the tag, with no service.
     */
    class Stopped : CustomValues() {

        @Override
        override fun toString(): String = this.tag()
    }

    /**
     * Wraps any Throwable; equality delegates to the throwable's equals, which Throwable inherits
     * from Object, so it is identity unless a subclass overrides it.
     */
    class Error(val error: Throwable) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        /**
         * Prints only the message, which shows as null when the throwable has none, and leaves out
         * activeService.
         */
        @Override
        override fun toString(): String = "${this.tag()}(" +
                "error=${error.message}" +
                ")"
    }

    /**
     * Records why playback was launched; equality and hash follow the PlaybackLaunchReason value.
     */
    class PlaybackLaunch(val playbackLaunchReason: PlaybackLaunchReason) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlaybackLaunch) return false

            if (playbackLaunchReason != other.playbackLaunchReason) return false

            return true
        }

        override fun hashCode(): Int {
            return playbackLaunchReason.hashCode()
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackLaunchReason=$playbackLaunchReason, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Describes a change of the current media item, with an integer reason code, an optional
     * instant-restart program start time and an optional event time; all four constructor values
     * take part in equality.
     */
    class MediaItemChange(
        val mediaItem: MediaItem?,
        val reason: Int,
        val instantRestartProgramStartTime: Long?,
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {

        // Built from the bundle carried by the media item's metadata, if any
        val mediaMetadata = mediaItem?.mediaMetadata?.extras?.let { MediaMetaData(it) }

        /**
         * mediaMetadata is left out of the comparison because it is computed from mediaItem at
         * construction.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MediaItemChange) return false

            if (mediaItem != other.mediaItem) return false
            if (reason != other.reason) return false
            if (instantRestartProgramStartTime != other.instantRestartProgramStartTime) return false
            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = mediaItem?.hashCode() ?: 0
            result = 31 * result + reason.hashCode()
            result = 31 * result + (instantRestartProgramStartTime?.hashCode() ?: 0)
            result = 31 * result + (playbackEventTime?.hashCode() ?: 0)
            return result
        }

        /**
         * The text shows the derived MediaMetaData rather than the MediaItem itself and omits
         * instantRestartProgramStartTime; the reason code and the event time go through the
         * describe helpers.
         */
        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "mediaMetaData=$mediaMetadata, " +
                "reason=${describeDiscontinuityReason(reason)}, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Holds Media3's MediaMetadata directly, not the extras-derived MediaMetaData used by
     * MediaItemChange, plus an optional event time.
     */
    class MediaMetadataChange(
        val mediaMetadata: MediaMetadata,
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MediaMetadataChange) return false

            if (mediaMetadata != other.mediaMetadata) return false
            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = mediaMetadata.hashCode()
            result = 31 * result + (playbackEventTime?.hashCode() ?: 0)
            return result
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "mediaMetadata=$mediaMetadata, " +
                "activeService=$activeService" +
                ")"
    }


    /**
     * Mirrors the player's play-when-ready callback: the new flag, its integer reason and an
     * optional event time, all compared in equals.
     */
    class PlayWhenReadyChange(
        val playWhenReady: Boolean,
        val reason: Int,
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayWhenReadyChange) return false

            if (playWhenReady != other.playWhenReady) return false
            if (reason != other.reason) return false
            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = playWhenReady.hashCode()
            result = 31 * result + reason.hashCode()
            result = 31 * result + (playbackEventTime?.hashCode() ?: 0)
            return result
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "playWhenReady=$playWhenReady, " +
                "reason=${describeStopReason(reason)}, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Holds the raw integer playback state plus an optional event time.
     */
    class PlaybackStateChange(
        val state: Int,
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlaybackStateChange) return false

            if (state != other.state) return false
            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = state.hashCode()
            result = 31 * result + (playbackEventTime?.hashCode() ?: 0)
            return result
        }

        /**
         * Uses playbackStateTag instead of tag, the only subtype here that does, and prints the
         * state through describePlaybackState.
         */
        @Override
        override fun toString(): String = "${this.playbackStateTag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "state=${describePlaybackState(state)}, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Holds a Media3 PlaybackException; equality delegates to that exception's equals and to the
     * event time.
     */
    class PlayerError(
        val error: PlaybackException,
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayerError) return false

            if (error != other.error) return false
            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = error.hashCode()
            result = 31 * result + (playbackEventTime?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints the message together with errorCodeName and the numeric errorCode taken from the
         * exception, so the output shows both forms of the code.
         */
        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "error=${error.message}, " +
                "errorCodeName=${error.errorCodeName}, " +
                "errorCode=${error.errorCode}, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Carries only an optional event time; two TimedEvent values whose times are both null are
     * equal, and each hashes to 0.
     */
    class TimedEvent(
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TimedEvent) return false

            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            return playbackEventTime?.hashCode() ?: 0
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Tracks the player's isPlaying flag with an optional event time.
     */
    class IsPlayingChange(
        val isPlaying: Boolean,
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IsPlayingChange) return false

            if (isPlaying != other.isPlaying) return false
            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = isPlaying.hashCode()
            result = 31 * result + (playbackEventTime?.hashCode() ?: 0)
            return result
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "isPlaying=$isPlaying, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Captures a position jump with the old and new Player.PositionInfo, the integer reason and an
     * optional event time.
     */
    class PositionDiscontinuity(
        val oldPosition: Player.PositionInfo,
        val newPosition: Player.PositionInfo,
        val reason: Int,
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {
        /**
         * Compares the whole PositionInfo objects, not just their positionMs, so two jumps that
         * print the same positions can still be unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PositionDiscontinuity) return false

            if (oldPosition != other.oldPosition) return false
            if (newPosition != other.newPosition) return false
            if (reason != other.reason) return false
            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = oldPosition.hashCode()
            result = 31 * result + newPosition.hashCode()
            result = 31 * result + reason.hashCode()
            result = 31 * result + (playbackEventTime?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints only positionMs of each PositionInfo. For example, a jump from two minutes in
         * back to the start shows oldPosition=120000, newPosition=0.
         */
        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "oldPosition=${oldPosition.positionMs}, " +
                "newPosition=${newPosition.positionMs}, " +
                "reason=${describeDiscontinuityReason(reason)}, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Both ids are nullable and stationId defaults to null, so ContentStation(id) and
     * ContentStation(id, null) are equal.
     */
    class ContentStation(val contentId: String?, val stationId: String? = null) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContentStation) return false

            if (contentId != other.contentId) return false
            if (stationId != other.stationId) return false

            return true
        }

        /**
         * hashCode is called on the nullable Strings through Kotlin's Any?.hashCode extension,
         * which yields 0 for null, so ContentStation(null) hashes to 31*0+0 = 0.
         */
        override fun hashCode(): Int {
            var result = contentId.hashCode()
            result = 31 * result + stationId.hashCode()
            return result
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "contentId=$contentId, " +
                "stationId=$stationId, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Identifies EIT-derived content by a non-null shortGuid plus an optional station id, DVB
     * event id and message; all four are compared.
     */
    class EitContent(
        val shortGuid: String,
        val stationId: String?,
        val dvbEventId: Int?,
        val eitEventMessage: EitEventMessage?
    ) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EitContent) return false

            if (shortGuid != other.shortGuid) return false
            if (stationId != other.stationId) return false
            if (dvbEventId != other.dvbEventId) return false
            if (eitEventMessage != other.eitEventMessage) return false

            return true
        }

        /**
         * Only shortGuid is non-null; each nullable field adds 0 when absent before the next
         * multiply by 31.
         */
        override fun hashCode(): Int {
            var result = shortGuid.hashCode()
            result = 31 * result + (stationId?.hashCode() ?: 0)
            result = 31 * result + (dvbEventId?.hashCode() ?: 0)
            result = 31 * result + (eitEventMessage?.hashCode() ?: 0)
            return result
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "shortGuid=$shortGuid, " +
                "stationId=$stationId, " +
                "dvbEventId=$dvbEventId, " +
                "eitEventMessage=$eitEventMessage, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Carries a single show flag; equality ignores activeService.
     */
    class Visibility(val show: Boolean) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Visibility) return false

            if (show != other.show) return false

            return true
        }

        override fun hashCode(): Int {
            return show.hashCode()
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "show=$show, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Carries the lock flag; two instances are equal when isLocked matches.
     */
    class Locked(val isLocked: Boolean) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Locked) return false

            if (isLocked != other.isLocked) return false

            return true
        }

        override fun hashCode(): Int {
            return isLocked.hashCode()
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "isLocked=$isLocked, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Holds the restriction reason as free text; equality is plain string equality.
     */
    class StreamRestricted(val streamRestrictionReason: String) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StreamRestricted) return false

            if (streamRestrictionReason != other.streamRestrictionReason) return false

            return true
        }

        override fun hashCode(): Int {
            return streamRestrictionReason.hashCode()
        }

        /**
         * Like Stopped and Error, it prints no activeService.
         */
        @Override
        override fun toString(): String = "${this.tag()}(" +
                "streamRestrictionReason=$streamRestrictionReason" +
                ")"
    }

    /**
     * Wraps an integer reason code; its string renders the code through
     * describeTimelineChangeReason.
     */
    class Reason(val reason: Int) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Reason) return false

            if (reason != other.reason) return false

            return true
        }

        override fun hashCode(): Int {
            return reason.hashCode()
        }

        /**
         * The code is printed in described form only, so the raw integer does not appear in the
         * text.
         */
        @Override
        override fun toString(): String = "${this.tag()}(" +
                "reason=${describeTimelineChangeReason(reason)}, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Records the selected audio and subtitle tracks, either of which may be null, plus an
     * optional event time.
     */
    class TrackSelection(
        val audioTrack: Track?,
        val subtitlesTrack: Track?,
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {

        /**
         * Both names are read once at construction, are null when the matching track is null, and
         * play no part in equality.
         */
        val audioTrackName = audioTrack?.description
        val subtitlesTrackName = subtitlesTrack?.description

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackSelection) return false

            if (audioTrack != other.audioTrack) return false
            if (subtitlesTrack != other.subtitlesTrack) return false
            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            // audioTrack is nullable too; Kotlin's Any?.hashCode extension turns a null track into
            // 0, matching the explicit ?: 0 used for the other fields.
            var result = audioTrack.hashCode()
            result = 31 * result + (subtitlesTrack?.hashCode() ?: 0)
            result = 31 * result + (playbackEventTime?.hashCode() ?: 0)
            return result
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "audioTrack=$audioTrack, " +
                "subtitlesTrack=$subtitlesTrack, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Carries one active flag; equality and hash follow isActive only.
     */
    class Active(val isActive: Boolean) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Active) return false

            if (isActive != other.isActive) return false

            return true
        }

        override fun hashCode(): Int {
            return isActive.hashCode()
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "isActive=$isActive, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Carries an integer bitrate and an optional event time, both used in equality.
     */
    class Bitrate(
        val bitrate: Int,
        val playbackEventTime: SystemMonitoring.PlaybackEventTime?
    ) : CustomValues() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Bitrate) return false

            if (bitrate != other.bitrate) return false
            if (playbackEventTime != other.playbackEventTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bitrate.hashCode()
            result = 31 * result + (playbackEventTime?.hashCode() ?: 0)
            return result
        }

        @Override
        override fun toString(): String = "${this.tag()}(" +
                "playbackEventTime=${describePosition(playbackEventTime)}, " +
                "bitrate=$bitrate, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * The only data class among the subtypes: equals, hashCode, copy and componentN are generated
     * from the two constructor parameters, so activeService is excluded. copy() builds a new
     * instance, whose activeService starts again at NONE.
     */
    data class PinSession(
        val wentThroughPinProcess: Boolean,
        val sessionDuration: kotlin.time.Duration
    ) : CustomValues() {
        /**
         * Replaces the generated toString so the output carries the tag and the service, in the
         * same form as the other subtypes.
         */
        @Override
        override fun toString(): String = "${this.tag()}(" +
                "wentThroughPinProcess=$wentThroughPinProcess, " +
                "sessionDuration=$sessionDuration, " +
                "activeService=$activeService" +
                ")"
    }

    /**
     * Belongs to each instance, is mutable, and stays outside every equality check; it holds NONE
     * until setActiveService or a direct assignment changes it. The toString overrides that print
     * it read it anew on each call.
     */
    var activeService = TVServiceType.NONE
}

/** The player pages tag each action with their service as they dispatch it (`apply { setActiveService(...) }`). */
fun CustomValues.setActiveService(service: TVServiceType) {
    // Changes the receiver in place and returns Unit, which is why callers wrap it in apply to
    // keep the instance as the value of the expression; calling it again overwrites the earlier
    // service.
    activeService = service
}
