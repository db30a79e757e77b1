package app.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import app.lane.TextComposables

/** The ambient text style, as the player screen names it. */
val LocalAppTextStyle get() = TextComposables.LocalTextStyle

/** A text line of the player screen (its times and handle labels): the app's StringText. */
@Composable
fun PlayerText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalAppTextStyle.current,
) = TextComposables.StringText(text = text, modifier = modifier, style = style, textAlign = textAlign, maxLines = maxLines)

/** A text of the live player's overlays in [style]. */
@Composable
fun TextLabel(text: String, style: TextStyle) = TextComposables.StringText(text = text, style = style)
