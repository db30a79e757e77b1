package app.ui.button

import androidx.compose.runtime.Composable

/**
 * A button that promotes another way to go on (e.g. the Amazon login on the login code page):
 * a tagged button with its label.
 */
@Composable
fun StyleCatalog.PromotionButton(tag: String, label: String, onClick: () -> Unit = {}) =
    TaggedButton(tag = tag, text = label, onClick = onClick)
