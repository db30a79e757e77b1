package app.lane

import androidx.compose.runtime.Composable

/** The receiver shown as the app's plain text line, in the form the list-test hint calls it. */
@Composable
fun String.TString() = TextComposables.StringText(this)

/** The receiver as a text line in the tile overlay's call form: [style] with the cut-off it asks for. */
@Composable
fun String.StringText(
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    overflow: androidx.compose.ui.text.style.TextOverflow = androidx.compose.ui.text.style.TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: androidx.compose.ui.text.TextStyle,
) = TextComposables.StringText(text = this, modifier = modifier, style = style, overflow = overflow, maxLines = maxLines)
