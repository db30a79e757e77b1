/*
 * Shows three ways of producing styled text with FormattedText and displaying each through
 * AnnotatedText, stacked in a padded column with spacers between them. The first and third strings
 * are built on one builder by pushing and popping style keys, then converted by buildWithMappings,
 * which pairs each FormattedStringStyles key with a SpanStyle. The second joins three separately
 * built fragments with + and maps them once through annotatedStringOf. The route item hands off to
 * ComposablePreview.renderPreview() and does not call DemoPage itself.
 */
package app.demo.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import de.meldalio.app.dev.composabletests.text.FormattedStringDemoIntent
import app.lane.AnnotatedText
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

object FormattedStringDemo {

    @Composable
    fun RouteScope<MainRouterIntent, FormattedStringDemoIntent>.FormattedStringItem() {
        ComposablePreview.renderPreview()
    }

    @Composable
    fun DemoPageFrameScope.DemoPage()
    {
        // The padding works out to 32.dp on every side, and children are placed from the top and
        // aligned to the start edge.
        Column(Modifier.padding(64.dp / 2), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // Normal build approach:
            AnnotatedText(
                FormattedText
                    .Builder("Hello, ")
                    .apply {
                        // Only text appended between pushStyle and pop carries the Bold key, so
                        // popping before the last append leaves " And some regular test." without
                        // it.
                        pushStyle(FormattedStringStyles.Bold)
                        append("some bold text!")
                        pop()
                        append(" And some regular test.")
                    }
                    .buildWithMappings(FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold)))

            // 32.dp / 2 gives a 16.dp vertical gap between the samples.
            Spacer(Modifier.height(32.dp / 2))

            // Another approach where I accumulate all the fragments and then apply the mappings at once when done:
            AnnotatedText(
                (FormattedText
                    .Builder()
                    .appendRegular("Hello, ")
                    .toFormattedString() + FormattedText
                    .Builder()
                    .appendBold("some bold text!")
                    .toFormattedString() + FormattedText
                    .Builder()
                    .appendRegular(" And some regular test.")
                    .toFormattedString())
                    .annotatedStringOf(FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold)))

            Spacer(Modifier.height(32.dp / 2))
            
            // Another demo string that shows some italic text:
            AnnotatedText(FormattedText
                .Builder("Hello, ")
                .apply {
                    // Styles nest as a stack: " and italic" is appended while both Bold and Italic
                    // are pushed, the first pop removes Italic so " text!" is bold only, and the
                    // second pop removes Bold so " And some more." is unstyled.
                    pushStyle(FormattedStringStyles.Bold)
                    append("some more bold")
                    pushStyle(FormattedStringStyles.Italic)
                    append(" and italic")
                    pop()
                    append(" text!")
                    pop()
                    append(" And some more.")
                }
                .buildWithMappings(
                    FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold),
                    FormattedStringStyles.Italic to SpanStyle(fontStyle = FontStyle.Italic)))
        }
    }
}
