package app.lane

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

/** The app's styled text: an annotated string drawn in the nearest provided text style, with the colour, size, alignment, cut-off and test tag the caller asks for. */
@Composable
fun AnnotatedText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextComposables.LocalTextStyle.current,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign = TextAlign.Unspecified,
    testTag: TestTags? = null,
) {
    BasicText(text, if (testTag != null) modifier.semantics { applyTestTag(testTag) } else modifier, style.merge(color = color, fontSize = fontSize, textAlign = textAlign), overflow = overflow, maxLines = maxLines)
}

/** The styled text in the call form the metadata label uses: text, modifier, colour. */
@Composable
fun AnnotatedText(text: AnnotatedString, modifier: Modifier, color: Color) = AnnotatedText(text, modifier, color = color, style = TextComposables.LocalTextStyle.current)
