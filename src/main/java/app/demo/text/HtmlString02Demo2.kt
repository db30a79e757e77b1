/*
 * Renders two list samples in HTML through the same builder-to-AnnotatedText path and style table
 * as the first HTML demo. The samples differ only in their list tag: <ul> with bullet characters
 * typed into each item, and <ol> with numbers typed into each item. Both also use <br/> breaks and
 * bold, italic and underline spans.
 */
package app.demo.text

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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.AnnotatedText
import bbcode.FormattedText
import bbcode.appendHtml
import de.meldalio.android.compose.ui.text.FormattedStringStyles

internal interface HtmlString02Demo2 {

    companion object {

        /**
         * The style table is rebuilt on each recomposition and spread into both samples, so their
         * styling is identical.
         */
        @Composable
        fun render() {

            // Span style used to render each formatted-string style
            val textStyles = arrayOf(
                FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold),
                FormattedStringStyles.Italic to SpanStyle(fontStyle = FontStyle.Italic),
                FormattedStringStyles.StrikeThrough to SpanStyle(textDecoration = TextDecoration.LineThrough),
                FormattedStringStyles.Underline to SpanStyle(textDecoration = TextDecoration.Underline)
            )

            DemoPageFrame {

                Column(
                    modifier = Modifier.padding(64.dp / 2),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The "•" bullets are literal text inside each <li>, so they appear as
                    // written. A <br/> comes right before <ul>, and another sits inside the
                    // closing sentence.
                    AnnotatedText(
                        FormattedText.Builder()
                            .appendHtml("Die <b>GarbeLor Angebote</b> mit den <i>Alterskennzeichnungen</i> ab<br/><ul><li>• 16 Jahren und</li><li>• ab 18 Jahren</li></ul>sind automatisch durch <br/>die <u>Benutzer-PIN der Beispiel AG</u> geschützt.")
                            .toFormattedString()
                            .annotatedStringOf(*textStyles)
                    )

                    Spacer(modifier = Modifier.height(32.dp / 2))

                    // The "1." and "2." are typed into each item, so apart from that text this
                    // sample differs from the previous one only in <ol> versus <ul>.
                    AnnotatedText(
                        FormattedText.Builder()
                            .appendHtml("Die <b>GarbeLor Angebote</b> mit den <i>Alterskennzeichnungen</i> ab<br/><ol><li>1. 16 Jahren und</li><li>2. ab 18 Jahren</li></ol>sind automatisch durch <br/>die <u>Benutzer-PIN der Beispiel AG</u> geschützt.")
                            .toFormattedString()
                            .annotatedStringOf(*textStyles)
                    )

                    // This trailing Spacer is the last child, so it leaves 16.dp below the final
                    // sample.
                    Spacer(modifier = Modifier.height(32.dp / 2))
                }
            }
        }

    }
}
