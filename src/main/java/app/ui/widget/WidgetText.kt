package app.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.lane.TextComposables

/*
 * The text and image names of the typography demo (no file held the widget package): the app's texts and images.
 */

/** A text in [color] and [style] (the current text style unless given): the app's StringText. */
@Composable
fun Text(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, style: TextStyle = TextComposables.LocalTextStyle.current) =
    TextComposables.StringText(text = text, modifier = modifier, style = style, color = color)

/** A drawable id as an image resource: its resource URL, which the app's image loads. */
fun Int.asImageResource(): String = app.lane.resourceUrl(this)
