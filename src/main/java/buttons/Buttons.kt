package buttons

import androidx.compose.runtime.Composable
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton

/** The text buttons as the lane performance demo calls them (`Buttons.Button(id, text, onClick)`). */
object Buttons

@Composable
fun Buttons.Button(id: String, text: String, onClick: () -> Unit) = StyleCatalog.TaggedButton(tag = id, text = text, onClick = onClick)

/** A dialog's button [id] with its [icon]; disabled while [isDisabled]. */
@Composable
fun Buttons.DialogButton(id: String, text: String, icon: Int, style: app.ui.button.ButtonBehavior, isDisabled: Boolean = false, onClick: () -> Unit) =
    StyleCatalog.TaggedButton(tag = id, text = text, icon = icon, style = style, disabled = isDisabled, onClick = onClick)
