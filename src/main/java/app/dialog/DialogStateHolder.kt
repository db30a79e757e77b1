package app.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A class to hold dialog data in terms of compose state read and write.
 */
internal class DialogStateHolder {
    /**
     * Kept in Compose state, so composables that read content recompose when it is set. Setting
     * null clears it.
     */
    private val contentState: MutableState<DialogData<DialogModel>?> = mutableStateOf(null)

    var content: DialogData<DialogModel>?
        get() = contentState.value
        set(value) {
            contentState.value = value
        }
}
