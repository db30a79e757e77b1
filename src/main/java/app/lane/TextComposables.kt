package app.lane

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import de.meldalio.android.testing.TestTags
import testing.applyTestTag

/**
 * The app's plain text: drawn in the nearest provided text style (ProvideTheme provides the
 * theme's), with the colour and cut-off the caller asks for.
 */
object TextComposables {
    val LocalTextStyle: ProvidableCompositionLocal<TextStyle> = compositionLocalOf { TextStyle.Default }

    @get:JvmName("localTextStyle")
    val localTextStyle: ProvidableCompositionLocal<TextStyle> get() = LocalTextStyle

    @Composable
    fun StringText(
        text: String,
        modifier: Modifier = Modifier,
        style: TextStyle = LocalTextStyle.current,
        color: Color = Color.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
        textAlign: TextAlign = TextAlign.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        softWrap: Boolean = true,
        testTag: TestTags? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
    ) {
        BasicText(text, if (testTag != null) modifier.semantics { applyTestTag(testTag) } else modifier, style.merge(color = color, fontSize = fontSize, textAlign = textAlign, lineHeight = lineHeight), overflow = overflow, softWrap = softWrap, maxLines = maxLines)
    }

    /** The text in the info area's call form, tagged [testTags]. */
    @Composable
    fun StringText(text: String, modifier: Modifier = Modifier, style: TextStyle, testTags: TestTags?) =
        StringText(text = text, modifier = modifier, style = style, testTag = testTags)

    /** The text in the selection buttons' call form: [textStyle] with the cut-off they ask for. */
    @Composable
    fun StringText(
        text: String,
        modifier: Modifier = Modifier,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
        textStyle: TextStyle,
    ) = StringText(text = text, modifier = modifier, style = textStyle, overflow = overflow, maxLines = maxLines)

    /** The text in the call form of the badge items: [textColor] over [textStyle]. */
    @Composable
    fun StringText(text: String, modifier: Modifier = Modifier, textColor: Color, textStyle: TextStyle) =
        StringText(text = text, modifier = modifier, style = textStyle, color = textColor)

    /** The lane demos' heading form: [textStyle] named before [modifier]. */
    @Composable
    fun StringText(text: String, textStyle: TextStyle, modifier: Modifier = Modifier) =
        StringText(text = text, modifier = modifier, style = textStyle)

    /** The button lane demo's heading: its text id (shown as it is, as below) in [textStyle]. */
    @Composable
    fun StringText(stringResId: String, textStyle: TextStyle) = StringText(text = stringResId, style = textStyle)

    /** A plain text line in the image demo's form: [stringValue] is the text. */
    @Composable
    fun StringText(stringValue: String, modifier: Modifier = Modifier) = StringText(text = stringValue, modifier = modifier)

    /** A demo heading by its text id: no string resource holds these ids, they are shown as they are. */
    @Composable
    fun StringText(resourceID: String) = StringText(text = resourceID)

    /** The text in the VallaBex dialog's form: [string] is the text. */
    @Composable
    fun StringText(
        string: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        textAlign: TextAlign = TextAlign.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
        style: TextStyle = LocalTextStyle.current,
    ) = StringText(text = string, modifier = modifier, style = style, color = color, overflow = overflow, maxLines = maxLines, textAlign = textAlign)

    /** A plain text line, in the lower-case form of the ZDF deep-link demo: StringText. */
    @Composable
    fun stringText(text: String) = StringText(text)

    /** Merges value into the current text style for content. */
    @Composable
    fun ProvideTextStyle(value: TextStyle, content: @Composable () -> Unit) {
        CompositionLocalProvider(LocalTextStyle provides LocalTextStyle.current.merge(value), content = content)
    }
}
