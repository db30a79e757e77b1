package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.R
import app.navigation.layer.FocusComponent
import app.ui.button.Button
import app.ui.button.IconTextButton

/**
 * The detail preview's more-info button (`Buttons.ActionButton(contentDescription = "btnMore", ...)`): an icon-only
 * button, [contentDescription] its element id and tagged name, [onFocus] hears the focus come.
 */
@Composable
fun Buttons.ActionButton(
    modifier: Modifier,
    contentDescription: String,
    onFocus: ((FocusComponent) -> Unit)?,
    onClick: () -> Unit,
) = Button.IconTextButton(
    modifier = modifier, id = contentDescription, icon = R.drawable.more_info,
    onFocusGained = onFocus, onClick = onClick,
)
