package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.coroutines.launchOnMain
import app.navigation.layer.FocusComponent

/**
 * A button that promotes another way to go on (e.g. the Amazon login on the login code page):
 * a tagged button with its label.
 */
@Composable
fun StyleCatalog.PromotionButton(tag: String, label: String, onClick: () -> Unit = {}) =
    TaggedButton(tag = tag, text = label, onClick = onClick)

/**
 * The same button in the list rows' form: [id] is its element id, [title] is shown, [onFocus] runs as
 * it gains the focus; the click may start a route, so [onClick] runs as a coroutine on the main thread.
 */
@Composable
fun StyleCatalog.PromotionButton(
    modifier: Modifier = Modifier,
    id: String,
    title: String,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onClick: suspend () -> Unit = {},
) = TaggedButton(modifier = modifier, tag = id, text = title, onFocusGained = onFocus, onClick = { launchOnMain { onClick() } })

/**
 * The promotion button in the button demo's form (M_Button_Primary_M): [text] and/or the icon [iconId], with the
 * progress bar along its foot when [progressPercent] is given; a pressed button is drawn in its focused colours.
 */
@Composable
fun StyleCatalog.PromotionButton(
    id: String,
    text: String? = null,
    iconId: Int? = null,
    progressPercent: Float? = null,
    isPressed: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) = Button.IconTextButton(
    modifier = modifier,
    id = id,
    text = text,
    icon = iconId,
    fraction = progressPercent,
    behavior = if (isPressed) primaryMStyle(text, iconId).pressed() else null,
    onClick = onClick,
)
