package app.lane

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

/** The app's styled text: an annotated string drawn in the nearest provided text style. */
@Composable
fun AnnotatedText(text: AnnotatedString, modifier: Modifier = Modifier, style: TextStyle = TextComposables.LocalTextStyle.current) {
    BasicText(text, modifier, style)
}
