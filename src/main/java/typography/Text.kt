package typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.lane.TextComposables.StringText

/** A line of text in the colour [text] (the call names the colour only, so the line is empty). */
@Composable
fun Text(text: Color, modifier: Modifier = Modifier) = StringText("", modifier, color = text)
