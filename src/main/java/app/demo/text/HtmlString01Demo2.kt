/*
 * Renders a demo page of stacked text samples, each built by passing markup through
 * FormattedText.Builder, turning it into a formatted string and mapping its style keys to Compose
 * SpanStyles before AnnotatedText draws it. The samples vary one thing at a time: no tags,
 * line-break spellings (<br/> and <BR />), nested and adjacent tags, mixed-case tag pairs, and
 * direct pushStyle/append/pop calls mixed with markup. Every sample shares one style table, except
 * the last, which is given no mappings.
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

internal interface HtmlString01Demo2 {

    companion object {

        /**
         * The style table is a plain local, so it is rebuilt each time render recomposes. Each
         * sample spreads it with * into annotatedStringOf or buildWithMappings, so every sample
         * that takes mappings uses the same key-to-SpanStyle pairing.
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

                // 64.dp / 2 gives 32.dp of padding on every side, and each Spacer below uses 32.dp
                // / 2 = 16.dp, so the samples are evenly spaced in a centred column.
                Column(
                    modifier = Modifier.padding(64.dp / 2),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Tag-free input, used as the baseline that the styled samples below are
                    // compared against.
                    AnnotatedText(
                        FormattedText.Builder()
                            .appendHtml("Hello, some text!And some more.")
                            .toFormattedString()
                            .annotatedStringOf(*textStyles)
                    )

                    Spacer(modifier = Modifier.height(32.dp / 2))

                    // Underline and StrikeThrough both map to a textDecoration, and here they wrap
                    // different words, so the two decorations never cover the same text.
                    AnnotatedText(
                        FormattedText.Builder()
                            .appendHtml("Hello, <u>some</u> text!<br/> And <s>some</s> more.")
                            .toFormattedString()
                            .annotatedStringOf(*textStyles)
                    )

                    Spacer(modifier = Modifier.height(32.dp / 2))

                    // Calls the Builder member addHtml inside apply instead of chaining the
                    // appendHtml extension. apply returns the builder, so toFormattedString can
                    // still follow. The break tag is written in upper case with a space before the
                    // slash.
                    AnnotatedText(
                        FormattedText.Builder().apply {
                            // The text has the same words as the first sample, so the only change
                            // is the <BR /> break.
                            addHtml("Hello, some text!<BR /> And some more.")
                        }.toFormattedString().annotatedStringOf(*textStyles)
                    )

                    Spacer(modifier = Modifier.height(32.dp / 2))

                    // "some" sits inside both <b> and <u>, so this sample shows how a Bold key and
                    // an Underline key combine on one stretch of text.
                    AnnotatedText(
                        FormattedText.Builder()
                            .appendHtml("Hello, <b><u>some</u> more bold text!</b> And <s>some</s> more.")
                            .toFormattedString()
                            .annotatedStringOf(*textStyles)
                    )

                    Spacer(modifier = Modifier.height(32.dp / 2))

                    // Bold and italic wrap separate, non-overlapping spans here, unlike the
                    // nesting in the previous sample.
                    AnnotatedText(
                        FormattedText.Builder()
                            .appendHtml("Hello, <b>some more bold text!</b> And <i>some</i> more.")
                            .toFormattedString()
                            .annotatedStringOf(*textStyles)
                    )

                    Spacer(modifier = Modifier.height(32.dp / 2))

                    // The second pair opens with upper-case <B><I> but closes with </i></B>, so
                    // opening and closing tags differ in case. The first pair nests <i> inside
                    // <b>.
                    AnnotatedText(
                        FormattedText.Builder()
                            .appendHtml("Hello, <b>some <i>more</i> bold text!</b> And <B><I>some</i></B> more.")
                            .toFormattedString()
                            .annotatedStringOf(*textStyles)
                    )

                    Spacer(modifier = Modifier.height(32.dp / 2))

                    // The builder starts with "Hello, " as initial text. run returns the result of
                    // buildWithMappings directly, so this sample skips the
                    // toFormattedString/annotatedStringOf steps the others use.
                    AnnotatedText(
                        FormattedText.Builder("Hello, ")
                            .run {
                                // pushStyle and pop bracket the append, so only "some bold text!"
                                // falls inside the Bold range. The markup added after pop starts
                                // outside it.
                                pushStyle(FormattedStringStyles.Bold)
                                append("some bold text!")
                                pop()
                                addHtml(" And <i>some</i> more.")
                                // Gets the same style table as the other samples, so its output
                                // can be compared with the markup-only samples above.
                                buildWithMappings(*textStyles)
                            })

                    Spacer(modifier = Modifier.height(32.dp / 2))

                    // Same markup as the mixed-case sample plus a <br/>. annotatedStringOf is
                    // called with no mappings, so none of this table's SpanStyles are supplied.
                    AnnotatedText(
                        FormattedText.Builder()
                            .appendHtml("Hello, <b>some <i>more</i> bold text!</b><br/> And <B><I>some</i></B> more.")
                            .toFormattedString()
                            .annotatedStringOf()
                    )

                }
            }
        }

    }
}
