package button

import androidx.compose.runtime.Composable
import app.ui.button.ButtonBehavior
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.toggle.LabeledCheckboxFromBoolean

// The buttons in the hidden menu's Amazon test functions' form (app/debug2/PortalComposables.kt).

typealias Buttons = buttons.Buttons

/** The text button [label] (its element id) showing [text] in [style]; a [disabled] one takes no OK. */
@Composable
fun Buttons.Button(label: String, text: String, style: ButtonBehavior? = null, disabled: Boolean = false, onClick: () -> Unit) =
    StyleCatalog.TaggedButton(tag = label, text = text, style = style, disabled = disabled, onClick = onClick)

/** A toggle [label] showing [text], on when [checked] is true; OK calls [onClick]. */
@Composable
fun Buttons.ToggleButton(label: String, text: String, checked: Boolean?, onClick: () -> Unit) =
    LabeledCheckboxFromBoolean(tag = label, label = text, checked = checked == true, onCheckedChange = { onClick() })

/** The buttons' default style. */
fun defaultButtonStyle(): ButtonBehavior = buttons.defaultButtonStyle()
