/*
 * Renders one long sample written in BBCode instead of HTML and passes it through appendBBCode,
 * then toFormattedString, then annotatedStringOf with the shared style table. The markup uses [b],
 * [i] and [u] spans and two lists: a plain [list] and a [list=1], each with items opened by [*].
 * Line breaks come from literal "\n" characters, not from tags.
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
import bbcode.appendBBCode
import de.meldalio.android.compose.ui.text.FormattedStringStyles

internal interface HtmlString03Demo2 {

    companion object {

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

                // As in the HTML demos, the padding is 32.dp and the column is centred.
                Column(modifier = Modifier.padding(64.dp / 2), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The string is joined with + from pieces that each end in "\n". A lone "\n"
                    // piece makes an empty line between the two paragraphs. Unlike the HTML list
                    // demo, the items carry no typed bullets or numbers, only [*]. Some items also
                    // keep a trailing space before the newline.
                    AnnotatedText(
                        FormattedText.Builder()
                            .appendBBCode(
                                "Die [b]GarbeLor Angebote[/b] mit den [i]Alterskennzeichnungen[/i] ab\n" +
                                        "[list]\n" +
                                        "[*]16 Jahren und \n" +
                                        "[*]ab 18 Jahren \n" +
                                        "[/list]\n" +
                                        "sind automatisch durch \n" +
                                        "die [u]Benutzer-PIN der Beispiel AG[/u] geschützt.\n" +
                                        "\n" +
                                        "Apps können über die Jugendschutzfunktionen von\n" +
                                        "[list=1]\n" +
                                        "[*]Android TV (Betriebssystem) und\n" +
                                        "[*]Google Play Store\n" +
                                        "[*]sowie die Jugendschutzfunktionen der App-Anbieter\n" +
                                        "[/list]\n" +
                                        "eingeschränkt werden."
                            )
                            .toFormattedString()
                            .annotatedStringOf(*textStyles)
                    )

                    // Being the last child, this Spacer only adds 16.dp below the sample.
                    Spacer(modifier = Modifier.height(32.dp / 2))

                }
            }
        }

    }
}
