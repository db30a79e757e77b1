package app.ui.button

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.navigation.layer.FocusComponent
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

/** The player's text buttons, as the binge-watching overlay calls them: `PlayerButton.Standard(...)`. */
object PlayerButton

/** The player buttons' style: at least the primary button's minimum width, as wide as its text (see [PlayerButton.Standard]). */
fun playerButtonStyle(): ButtonBehavior = FixedWidthStyle

/**
 * A player button [id] with its [text] and [icon]; [progress] (0 to 1) fills it as a countdown. [onFocus] runs as it
 * takes the focus, [onBack] on BACK while it holds it, [onClick] on OK.
 */
@Composable
fun PlayerButton.Standard(
    modifier: Modifier = Modifier,
    id: String,
    text: String,
    icon: Int? = null,
    progress: Float? = null,
    style: ButtonBehavior,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onBack: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit,
) {
    val focused = remember { mutableStateOf<FocusComponent?>(null) }
    if (onBack != null) {
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { focused.value?.let { onBack(it); true } ?: false }
    }
    // as wide as its text within the style's bounds: the button's content fills the width it is given, and the style
    // sets no maximum
    Button.TextButton(
        modifier = modifier.width(IntrinsicSize.Max), id = id, text = text, icon = icon, fraction = progress, behavior = style,
        onFocusGained = { focused.value = it; onFocus?.invoke(it) },
        onFocusLost = { if (focused.value === it) focused.value = null },
        onClick = onClick,
    )
}
