package typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import app.lane.TextComposables
import app.lane.TextComposables.StringText

/** A line of text in the colour [text] (the call names the colour only, so the line is empty). */
@Composable
fun Text(text: Color, modifier: Modifier = Modifier) = StringText("", modifier, color = text)

/** The app's text style, as the settings row reads it. */
val LocalTextStyle get() = TextComposables.LocalTextStyle

/** A line of [text] in [style], cut off as [overflow] after [maxLines] lines (the settings row's form). */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) = StringText(text, modifier, style = style, overflow = overflow, maxLines = maxLines)
