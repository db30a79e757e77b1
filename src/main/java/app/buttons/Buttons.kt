package app.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton

/** The app's buttons, as the horizontal list page names them. */
object Buttons

/** A text button [id] that shows [title]: the app's tagged button. */
@Composable
fun Buttons.PromotionButton(modifier: Modifier = Modifier, id: String, title: String, onClick: () -> Unit) =
    StyleCatalog.TaggedButton(modifier = modifier, tag = id, text = title, onClick = onClick)
