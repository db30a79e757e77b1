/*
 * Holds the content of a recording confirmation dialog (programme details, channel, quality and
 * radio options) as a DialogModel, together with the chosen option index.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.channel.ui.RadioOptionItem
import app.dialog.DialogModel
import de.meldalio.android.compose.ui.molecules.Metadata
import java.time.Duration
import java.util.Date

data class OverlayRecordingConfirmationModel(
    val title: String,
    val icon: Int? = null,
    val logoUrl: String? = null,
    val itemText: String? = null,
    val itemTime: Date? = null,
    val itemEndTime: Date? = null,
    val itemLength: Duration? = null,
    val itemChannel: String? = null,
    val itemQuality: Metadata.Constants.VideoQuality? = null,
    val confirmationText: String? = null,
    val confirmationOptions: List<RadioOptionItem> = emptyList(),
) : DialogModel {
    override val classId = OverlayRecordingConfirmationModel.classID
    
    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy, and a copy
     * starts again at index 0. Being Compose state, reads of it recompose when the selection
     * changes.
     */
    private val selectedIndexState: MutableState<Int> = mutableStateOf(0)
    
    fun getSelectedIndex() = selectedIndexState.value
    fun setSelectedIndex(index: Int) { selectedIndexState.value = index }
    
    companion object
}
