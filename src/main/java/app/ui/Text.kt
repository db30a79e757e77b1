package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.lane.TextComposables

/** A plain text in [color], aligned by [textAlign]: the app's StringText. */
@Composable
fun Text(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign = TextAlign.Unspecified) =
    TextComposables.StringText(text = text, modifier = modifier, color = color, textAlign = textAlign)
