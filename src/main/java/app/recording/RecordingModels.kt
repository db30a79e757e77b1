package app.recording

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.ui.molecules.preview.Previews
import java.time.ZonedDateTime

interface RecordingModels {
    companion object {}

    /** The recordings page's model and filters name its entries so. */
    typealias RecordingEntry<T> = RecordingItem<T>
    typealias Entry<T> = RecordingItem<T>

    /**
     * An entry of the recording list demo: its title and id, a highlighted count (a series), the
     * text icon with its focused form, its time, its preview and its deletion mark.
     */
    data class Recording<T>(
        val title: String,
        val id: T? = null,
        val highlighted: Boolean = false,
        val preview: Previews.PreviewState.Mini? = null,
        val count: Int = 0,
        val icon: Int? = null,
        val focusedIcon: Int? = null,
        val time: ZonedDateTime? = null,
        val deleted: MutableState<Boolean> = mutableStateOf(false),
    )

    data class RecordingItem<T>(
        val title: String,
        val recordingTask: T? = null,
        val isSeries: Boolean = false,
        val isFailed: Boolean = false,
        val expires: ZonedDateTime? = null,
        val totalSubItems: Int = 0,
        val newSubItems: Int = 0,
        val textIcon: Int? = null,
        val textIconFocused: Int? = null,
        val previewData: Previews.PreviewState.Mini? = null,
        val deleted: MutableState<Boolean> = mutableStateOf(false),
    ) {
        /**
         * True when the expiry is before now plus daysToWarn, e.g. 3 means within three days, and
         * it includes already expired items. A null expiry gives false.
         */
        fun isExpiringWithin(daysToWarn: Long): Boolean {
            return expires?.isBefore(ZonedDateTime.now().plusDays(daysToWarn)) == true
        }
    }

}
