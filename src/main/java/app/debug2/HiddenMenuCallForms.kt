package app.debug2

import androidx.compose.runtime.Composable
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton

/** The text button in the hidden menu pages' form: [plainTag] is its element id, [text] is shown. */
@Composable
internal fun StyleCatalog.TaggedButton(plainTag: String, text: String, onClick: () -> Unit = {}) =
    TaggedButton(tag = plainTag, text = text, onClick = onClick)
