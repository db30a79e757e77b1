package app.recording

import androidx.compose.runtime.MutableState as f0_2
import androidx.compose.runtime.mutableStateOf as i
import de.meldalio.android.compose.ui.molecules.preview.Previews
import java.time.ZonedDateTime

interface RecordingModels {
    companion object {}

    /** The recordings page's model and filters name its entries so. */
    typealias RecordingEntry<T> = RecordingItem<T>
    typealias Entry<T> = RecordingItem<T>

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
        val deleted: f0_2<Boolean> = i(false),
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
