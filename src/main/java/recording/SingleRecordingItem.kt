/*
 * Models one network recording as a serializable record, with its times and durations encoded by
 * the serializers named at the top. Its core is recordingState, which derives a state from the raw
 * status, the description text, the clock and whether a programme id exists. The flag getters,
 * filter, effectiveDuration and endTime all build on that state. Transient fields are not
 * serialized, so after decoding vodExpirationTime and hasVod are rebuilt from expirationDateTime
 * and program.gracenoteId.
 */
@file:UseSerializers(ZonedDateTimeSerializer::class, DurationSerializer::class)

package recording

import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.npvr.RecordingState
import vod.output.Image
import java.time.Duration
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.UseSerializers
import serializers.DurationStringSerializer as DurationSerializer
import serializers.ZonedDateTimeSerializer

@Serializable
@SerialName("de.meldalio.tv.cts.model.npvr.SingleRecordingItem")
data class SingleRecordingItem(
    val id: String,
    val recordingStatus: RecordingState,
    val recordingStatusDescription: String? = null,
    val expirationDateTime: ZonedDateTime? = null,
    val recordingDuration: Duration? = null,
    val keep: Boolean = false,
    val startDateTime: ZonedDateTime,
    val endDateTime: ZonedDateTime? = null,
    val playbackUrl: String,
    val listing: RecordingListing,
    val program: Program = Program(
        title = "", //može biti bez ovih vrijednosti
    ),
    val series: RecordingSeries? = null,
    val startOffsetSeconds: Int = 0,
    val endOffsetSeconds: Int = 0,
    @Transient
    val isPartOfSeriesRecording: Boolean = false,
    @Transient
    val numUnwatched: Int = 0,
    @Transient
    val vodExpirationTime: ZonedDateTime? = expirationDateTime,
    @Transient
    val hasVod: Boolean = program.gracenoteId != null,
) : RecordingItem {
    val isPartOfSeriesRecordingFlag get() = isPartOfSeriesRecording

    /** The programme's scene image, as the detail page's background. */
    val image: Image get() = Image(program.sceneThumbnail)

    /**
     * The later of the two expiry times, or null when both are absent.
     */
    @Transient
    val latestExpirationDateTime: ZonedDateTime? = listOfNotNull(
        expirationDateTime,
        vodExpirationTime
    ).maxOrNull()
    /**
     * Computed once at construction from recordingState, so unlike the getters below it keeps the
     * clock reading of that moment.
     */
    val forceDelete: Boolean =
        recordingState == RecordingState.ForceDelete

    @Transient
    val startOffset: Duration = Duration.ofSeconds(startOffsetSeconds.toLong())
    @Transient
    val endOffset: Duration = Duration.ofSeconds(endOffsetSeconds.toLong())
    /**
     * Zero stands for a missing end time.
     */
    val endDateTimeMillis: Long = endDateTime?.toInstant()?.toEpochMilli() ?: 0
    val isCancellable
        get() = recordingState in recordedStates
    val isPendingDeletion
        get() = recordingState in deletedOrCanceledStates
    val isRecording
        get() = recordingState in expiredStates
    val isExpired
        get() = recordingState in recordingOrRecordedStates
    val isPlanned
        get() = recordingState in scheduledStates
    val isOngoing
        get() = recordingState in recordingStates
    /**
     * Returns the item itself when any enabled category matches, else null. For example,
     * includePlanned=true with the other two false keeps only items whose derived state is in
     * scheduledStates.
     */
    fun filter(includePlanned: Boolean, includeFinishedOrRunning: Boolean, includeFailed: Boolean): SingleRecordingItem? {
        return if ((includePlanned && isPlanned)
            || (includeFailed && isFinished)
            || (includeFinishedOrRunning && (isExpired || isRecording))
        ) this else null
    }

    override val count get() = numUnwatched
    override val startTime get() = startDateTime
    // Next upcoming point in time of this recording, or now if it is already running or overdue
    override val endTime: ZonedDateTime?
        get() {
            var now = ZonedDateTime.now()
            // A running recording whose end time (its own, or else the listing's) has passed
            // reports now instead of a past time.
            if (recordingState in recordingStates && ((endDateTime ?: listing.endTime)?.isBefore(now) == true)) return now
            if (recordingState in scheduledStates && startDateTime.isBefore(now)) return now
            // Otherwise this returns the earliest known time still in the future, or null when
            // every time has passed or is missing. For example, a start of 20:00, an end of 21:00
            // and a clock of 20:30 give 21:00 when neither check above returned.
            return listOfNotNull(
                startDateTime,
                listing.startTime,
                endDateTime,
                listing.endTime,
                expirationDateTime,
            ).filter { it > now }.minOrNull()
        }
    override val isFinished get() = recordingState in failedStates
    /**
     * The checks run in order. A status in scheduledStates whose end has passed becomes Failed. A
     * status in deletedOrCanceledStates becomes ForceDelete when there is no programme id or the
     * quota or episode-limit description is set. It becomes Expired when VOD exists and only
     * metadata was deleted, and otherwise it stays as it is. Any other status becomes Expired
     * (with VOD) or Deleted once expirationDateTime has passed. Description matches ignore case,
     * and a null description matches none of them.
     */
    val recordingState: RecordingState
        get() {
            val state: RecordingState
            if (recordingStatus in scheduledStates && (endDateTime?.isBefore(ZonedDateTime.now()) == true)) {
                return RecordingState.Failed
            }
            else if (recordingStatus in deletedOrCanceledStates) {
                state =
                    if (program.gracenoteId == null) {
                        RecordingState.ForceDelete
                    } else if (hasVod && recordingStatusDescription.equals("Record deleted metadata only", true)) {
                        RecordingState.Expired
                    } else if (recordingStatusDescription.equals("Quotas reached metadata only", true)) {
                        RecordingState.ForceDelete
                    } else if (recordingStatusDescription.equals("Episode number exceeded metadata only", true)) {
                        RecordingState.ForceDelete
                    } else {
                        recordingStatus
                    }
            } else {
                state = if ((expirationDateTime?.isBefore(ZonedDateTime.now()) == true)) {
                    if (hasVod) {
                        RecordingState.Expired
                    } else RecordingState.Deleted
                } else {
                    recordingStatus
                }
            }
            return state
        }
    val recordingDurationValue
        get(): Duration {
            val recordingOSValueDuration = recordingDuration
            // A stored duration counts only when it is positive. Otherwise the programme runtime
            // in seconds is rounded, so 2699.6 becomes 2700 s, and with no runtime the result is
            // zero.
            return if (recordingOSValueDuration?.isRealDuration() == true) recordingOSValueDuration else {
                program.runtime?.let { Duration.ofSeconds(it.roundToLong()) } ?: Duration.ZERO
            }
        }
    /**
     * Zero whenever isPendingDeletion, isRecording or isFinished holds.
     */
    val effectiveDuration: Duration get() = if (!isPendingDeletion && !isRecording && !isFinished) recordingDurationValue else Duration.ZERO
    private fun Duration.isRealDuration() = isNegative.not() && isZero.not()
    val recordingDurationMillis: Long
        get() {
            // Uses the same fallback in milliseconds. A stored duration under one millisecond
            // truncates to 0 here and so also falls through to the runtime.
            val recordingOSValue = recordingDuration?.toMillis() ?: 0
            return if (recordingOSValue > 0) recordingOSValue else {
                (program.runtime?.roundToLong()?.let { TimeUnit.SECONDS.toMillis(it) } ?: 0)
            }
        }
    val programName
        get() =
            program.titleCorrected
}
