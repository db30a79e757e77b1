/*
 * Holds the state of a recording settings dialog: pre-buffer, post-buffer, series mode and delete
 * mode, each kept as a Compose integer index into an option list. The constructor turns the
 * incoming durations and enum values into these indices, and the getter methods turn the indices
 * back, undoing the offsets applied for series modes. The series mode read from recordSeriesState
 * decides whether the pre-buffer is capped to the time left before the event and how the
 * delete-mode index is shifted.
 */
package app.overlay

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import app.badge.GeneralSelectionButtonOption
import app.dialog.DialogModel
import de.meldalio.android.compose.ui.templates.overlay.DeleteMode
import de.meldalio.android.compose.ui.templates.overlay.SeriesTimeMode
import java.time.Duration
import java.time.ZonedDateTime

class RecordingSettingsModel(
    val title: String,
    
    val subtitle: String? = null,
    val startTime: ZonedDateTime? = null,
    val endTime: ZonedDateTime? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    preBufferSelectedMinutes: Duration = Duration.ofMinutes(0),
    postBufferSelectedMinutes: Duration = Duration.ofMinutes(0),
    isSeriesRecording: Boolean = true,
    recordSeriesMode: SeriesTimeMode = SeriesTimeMode.NoSeriesRecording,
    deleteMode: DeleteMode = DeleteMode.WhenDiskFull,
    private val preBufferOptions: List<Duration>? = Companion.preBufferMinutes,
    private val postBufferOptions: List<Duration>? = Companion.postBufferMinutes,
    isSeriesAvailable: Boolean = false,
    val seriesId: Long? = null,
    val context: Context,
    private val isEnabled: Boolean = false,
    private val isFavorite: Boolean = false,
    val confirmationData: ConfirmationData = ConfirmationData()
) : DialogModel {
    override val classId = RecordingSettingsModel.classID
    /**
     * Maximum time between start of recording and start of event (0 if event is running)
     */
    private val maxPostBuffer: Duration = when {
        // Computed once at construction. An event starting in 3 minutes gives about 3 minutes, and
        // one already started gives zero. Without a startTime the limit is one day, above every
        // default option.
        startTime != null -> Duration.between(ZonedDateTime.now(), startTime).run { if (isNegative) { Duration.ZERO } else this }
        else -> Duration.ofDays(1)
    }
    
    /**
     * Falls back to the default list when no options were given, and returns null if the index
     * lies outside that list.
     */
    fun getSelectedPostBuffer() : Duration? { return (postBufferOptions ?: Companion.postBufferMinutes).getOrNull(postBufferState.intValue) }

    fun getAvailablePreBufferItems() : List<GeneralSelectionButtonOption> {
        return (preBufferOptions ?: Companion.preBufferMinutes)
            .filterNot { getRecordSeriesMode() == SeriesTimeMode.NoSeriesRecording && it > maxPostBuffer }
            .map { GeneralSelectionButtonOption(it.toMinutes().toString()) }
    }
    
    fun getSelectedPreBuffer() : Duration? {
        val selected = (preBufferOptions ?: Companion.preBufferMinutes).getOrNull(preBufferState.intValue)
        return when {
            // For single recordings a stored choice is clamped, so a stored 10 minutes before an
            // event 3 minutes away yields about 3 minutes.
            selected != null && getRecordSeriesMode() == SeriesTimeMode.NoSeriesRecording && selected > maxPostBuffer -> maxPostBuffer
            else -> selected
        }
    }
    
    /* index of selected buffer or closest bigger if not available */
    val preBufferState = mutableIntStateOf(
        (preBufferOptions ?: Companion.preBufferMinutes).indexOfFirst { it >= preBufferSelectedMinutes }
            .coerceAtLeast(0))
    /**
     * With the defaults, a requested 20 minutes picks 30 at index 8, while 40 matches nothing,
     * gives -1 and is coerced to index 0.
     */
    val postBufferState = mutableIntStateOf(
        (postBufferOptions ?: Companion.postBufferMinutes).indexOfFirst { it >= postBufferSelectedMinutes }
            .coerceAtLeast(0))
    
    /**
     * Series choices are offered only when a series exists and the recording is a series
     * recording.
     */
    val isSeriesEnabled = isSeriesAvailable && isSeriesRecording
    /**
     * For a single recording (not a series recording, or NoSeriesRecording chosen), ManualOnly is
     * kept and any other mode becomes WhenDiskFull. For other series modes the enum value minus
     * one is stored, at least 0, and getDeleteMode adds the one back.
     */
    val deleteModeState = mutableIntStateOf(when {
        (!isSeriesRecording || recordSeriesMode == SeriesTimeMode.NoSeriesRecording) && deleteMode == DeleteMode.ManualOnly -> deleteMode.value
        !isSeriesRecording -> DeleteMode.WhenDiskFull.value
        recordSeriesMode != SeriesTimeMode.NoSeriesRecording -> (deleteMode.value - 1).coerceAtLeast(0)
        else -> DeleteMode.WhenDiskFull.value
    })
    
    /**
     * Built from the post-buffer list, or the defaults, and labelled with each duration's whole
     * minutes.
     */
    val preBufferItems = (postBufferOptions ?: Companion.postBufferMinutes).map { GeneralSelectionButtonOption(it.toMinutes().toString()) }
    /**
     * With series enabled, every SeriesTimeMode except NoSeriesRecording is listed. Otherwise all
     * entries are listed for a series recording, and only NoSeriesRecording for a single one.
     * Divider entries are flagged as dividers.
     */
    val postBufferItems = SeriesTimeMode.entries
                                       .filter { if(isSeriesEnabled) it != SeriesTimeMode.NoSeriesRecording else isSeriesRecording || it == SeriesTimeMode.NoSeriesRecording }
                                       .map { GeneralSelectionButtonOption(it.seriesTimeLabel(context), isDivider = it == SeriesTimeMode.Divider) }
    val deleteModeItems = DeleteMode.entries.map { it.deleteModeOption(context) }
    
    /**
     * The index is 0 for a single recording. With series enabled it is the mode's ordinal minus
     * one, but at least 1. Otherwise it is the ordinal capped at the last item of postBufferItems.
     */
    val recordSeriesState = mutableIntStateOf(when {
        !isSeriesRecording -> 0
        isSeriesEnabled -> (recordSeriesMode.ordinal - 1).coerceAtLeast(1)
        else -> recordSeriesMode.ordinal.coerceAtMost(postBufferItems.size - 1)
    })
    
    fun getDeleteMode(): DeleteMode {
        // The stored index is matched against enum values, adding one back for any mode other than
        // NoSeriesRecording, including a null mode. An unmatched value yields WhenDiskFull.
        return when(getRecordSeriesMode()) {
            SeriesTimeMode.NoSeriesRecording -> DeleteMode.entries.find { it.value == deleteModeState.intValue } ?: DeleteMode.WhenDiskFull
            else -> DeleteMode.entries.find { it.value == deleteModeState.intValue + 1 } ?: DeleteMode.WhenDiskFull
        }
    }
    
    fun getRecordSeriesMode(): SeriesTimeMode? {
        // Adds back the offset used when series is enabled and compares the sum with enum
        // ordinals. A sum matching none of the three modes, such as Divider's ordinal or an
        // out-of-range index, returns null.
        return when (recordSeriesState.intValue + if (isSeriesEnabled) 1 else 0) {
            SeriesTimeMode.RecordEverything.ordinal -> SeriesTimeMode.RecordEverything
            SeriesTimeMode.RecordThisTimeframeOnly.ordinal -> SeriesTimeMode.RecordThisTimeframeOnly
            SeriesTimeMode.NoSeriesRecording.ordinal -> SeriesTimeMode.NoSeriesRecording
            else -> null
        }
    }
    
    fun isSeriesTimeframe() : Boolean { return isFavorite }
    
    fun isRecordingEnabled() : Boolean { return isEnabled }
    
    companion object {
        /**
         * Default option lists in ascending minutes, used whenever the constructor receives null
         * lists. The index rules above depend on this ascending order.
         */
        private val preBufferMinutes = listOf(0, 1, 2, 3, 4, 5, 10).map { Duration.ofMinutes(it.toLong()) }
        private val postBufferMinutes = listOf(0, 1, 2, 3, 4, 5, 10, 15, 30).map { Duration.ofMinutes(it.toLong()) }
    }
}
