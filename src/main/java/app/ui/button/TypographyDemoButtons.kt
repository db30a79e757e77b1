package app.ui.button

import androidx.compose.runtime.Composable
import bbcode.FormattedText
import bbcode.appendRegular

/** The buttons as the typography demo names them (`Buttons.ButtonIcon`, `Buttons.KeypadButton`): the catalog's. */
object Buttons

/** An icon button [tag] showing [icon]; [secondary] (the smaller arrow buttons) has no style of its own in the catalog. */
@Composable
fun Buttons.ButtonIcon(tag: String, icon: Int, secondary: Boolean = false, onClick: () -> Unit) =
    StyleCatalog.ButtonIcon(tag = tag, icon = icon, onClick = onClick)

/** A keypad key [tag] labelled [label]; the key's size follows its label, so [small] has no slot. */
@Composable
fun Buttons.KeypadButton(tag: String, label: String, small: Boolean = false, onClick: () -> Unit) =
    StyleCatalog.KeypadButton(id = tag, text = FormattedText.Builder().appendRegular(label).toFormattedString(), onClick = onClick)
