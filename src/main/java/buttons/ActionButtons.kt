package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.layer.FocusComponent
import app.ui.button.ButtonBehavior
import app.ui.button.ButtonComponents
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.button.primaryMStyle

/** The primary (M) text button's style. */
fun primaryButtonStyle(): ButtonBehavior = primaryMStyle(null, null)

/**
 * The text button in the mini player's form (its skip button): [tag] is its element id, [onFocusEnter]/[onFocusExit]
 * hear the focus come and go, [onItemFocus] the focus moving on it.
 */
@Composable
fun ButtonComponents.ActionButton(
    modifier: Modifier,
    tag: String,
    text: String,
    style: ButtonBehavior,
    onFocusEnter: (FocusComponent) -> Unit,
    onFocusExit: (FocusComponent) -> Unit,
    onItemFocus: (FocusComponent) -> Unit,
    onClick: () -> Unit,
) = StyleCatalog.TaggedButton(
    modifier = modifier, tag = tag, text = text, style = style,
    onFocusGained = onFocusEnter, onFocusLost = onFocusExit, onFocusMoved = onItemFocus, onClick = onClick,
)
