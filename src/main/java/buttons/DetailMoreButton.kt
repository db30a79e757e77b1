package buttons

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.R
import app.navigation.layer.FocusComponent
import app.ui.button.Button
import app.ui.button.IconTextButton

/**
 * The detail preview's more-info button (`Buttons.ActionButton(contentDescription = "btnMore", ...)`): an icon-only
 * button, [contentDescription] its element id and tagged name, [onFocus] hears the focus come. It is as wide as its
 * icon with the style's padding (within the style's 40.5 to 280 dp), as the catalog's icon buttons take their icon's size.
 */
@Composable
fun Buttons.ActionButton(
    modifier: Modifier,
    contentDescription: String,
    onFocus: ((FocusComponent) -> Unit)?,
    onClick: () -> Unit,
) = Button.IconTextButton(
    modifier = modifier.width(IntrinsicSize.Max), id = contentDescription, icon = R.drawable.more_info,
    onFocusGained = onFocus, onClick = onClick,
)
