package app.ui.button

import androidx.compose.runtime.Composable

/** A text button [id] showing [body] that acts as it gains the focus ([onFocus]), not on OK. */
@Composable
fun StyleCatalog.StatefulButton(id: String, body: String, onFocus: () -> Unit) =
    TaggedButton(tag = id, text = body, onFocusGained = { onFocus() })
