package app.badge

import androidx.compose.ui.unit.dp
import app.navigation.layer.ScopedFocusComponent

/** The selection buttons' sizes (a guess): a focused row grows to show its hint below the text. */
object SelectionButtonDimens {
    val width = 1000.dp / 2
    val height = 96.dp / 2
    val focusedHeight = 192.dp / 2
}

/** Whether the element is disabled, in the function form the selection buttons call. */
internal fun ScopedFocusComponent.isDisabled(): Boolean = isDisabled
