package app.ui.settings

import androidx.compose.runtime.Composable
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton

/** A settings page's button: [tag] is its element id, [text] its label. */
@Composable
fun SettingsButton(tag: String, text: String, onClick: () -> Unit) =
    StyleCatalog.TaggedButton(tag = tag, text = text, onClick = onClick)
