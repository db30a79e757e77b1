/*
 * Holds an option panel's state; payload and callback are plain fields, while feedback visibility
 * and feedback text are Compose state.
 */
package de.meldalio.android.compose.services.optionpanel

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.navigation.layer.FocusComponent as ListProps
import optionpanel.VisibilityItem

@Stable
internal class OptionPanelState<T>(showFeedback: Boolean) {
    /**
     * This is a plain var, so changing it triggers no recomposition, unlike the two mutableStateOf
     * fields below.
     */
    var payload: VisibilityItem<T>? = null
    var callback: ListProps? = null
    var isFeedbackVisible: Boolean by mutableStateOf(showFeedback)
    var feedbackText: String by mutableStateOf("")
}
