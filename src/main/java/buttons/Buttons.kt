package buttons

import androidx.compose.runtime.Composable
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton

/** The text buttons as the lane performance demo calls them (`Buttons.Button(id, text, onClick)`). */
object Buttons

@Composable
fun Buttons.Button(id: String, text: String, onClick: () -> Unit) = StyleCatalog.TaggedButton(tag = id, text = text, onClick = onClick)
