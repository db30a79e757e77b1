package app.ui.button

import androidx.compose.runtime.Composable

/** A text button [id] showing [body] that acts as it gains the focus ([onFocus]), not on OK. */
@Composable
fun StyleCatalog.StatefulButton(id: String, body: String, onFocus: () -> Unit) =
    TaggedButton(tag = id, text = body, onFocusGained = { onFocus() })

/** A text button [id] showing [text], in the list test 03 page's form. */
@Composable
fun StyleCatalog.TextButton(id: String, text: String, onClick: () -> Unit) =
    TaggedButton(tag = id, text = text, onClick = onClick)
