package button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.navigation.layer.FocusComponent
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import de.meldalio.android.testing.TestTags

/** The buttons placed on and among tiles; extensions on it are called as TileButtons.addTileElement(...). */
object TileButtons

/**
 * The personal bar's add button: the icon button [id] with [icon] and its [contentDescription];
 * [onFocus] runs when it gains the focus, OK runs [onClick].
 */
@Composable
fun TileButtons.addTileElement(
    modifier: Modifier = Modifier,
    id: String,
    icon: Int,
    contentDescription: String,
    testTag: TestTags? = null,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit,
) = StyleCatalog.ButtonIcon(
    modifier = modifier,
    tag = id,
    icon = icon,
    contentDescription = contentDescription,
    testTags = testTag,
    onFocusEnter = onFocus,
    onClick = onClick,
)

/**
 * The icon button [id] with the drawable [iconResId], in the edit-mode tile's form: [disabled]
 * dims it and keeps OK from it, [onFocus] / [onBlur] run as it gains and loses the focus, OK runs
 * [onClick].
 */
@Composable
fun ButtonIcon.Render(
    modifier: Modifier = Modifier,
    id: String,
    iconResId: Int,
    disabled: State<Boolean>,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onBlur: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit,
) = StyleCatalog.ButtonIcon(
    modifier = modifier,
    tag = id,
    icon = iconResId,
    enabled = disabled,
    onFocusChange = onFocus,
    onFocusEnter = onBlur,
    onClick = onClick,
)
