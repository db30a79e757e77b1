/*
 * Renders the two-column detail paragraph demo inside DemoPageFrame and a LayerScope container. It
 * lays out a start-aligned column with a title, a tagged button, then a detailTwoColumns paragraph
 * built from fixed label/value rows. DetailTwoColumnsDemo registers content() directly as its
 * portal item, so this composable is what that portal entry shows.
 */
package app.paragraphs.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import app.ui.paragraph.ParagraphContent
import app.ui.paragraph.detailTwoColumns
import app.ui.paragraph.toParagraphRow
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as TitleBar
import tv.theme.AppTheme

interface Detail2ColumnPreview {

    companion object {

        @Composable
        fun content() {
            DemoPageFrame {
                // Everything below sits inside this container, which is identified by the fixed id
                // string passed here.
                LayerScope.Container(id = "navParagraphs04Demo") {
                    // The column is 1310.dp / 2 = 655 dp wide, with children stacked from the top
                    // and aligned to the start edge.
                    Column(
                        modifier = Modifier.width(1310.dp / 2),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title style merges the theme's title typography over the current
                        // LocalTextStyle, so title values win and any fields it leaves unset fall
                        // back to the ambient style.
                        TitleBar(
                            text = "M_Paragraph_Detailpage_TwoColumns",
                            modifier = Modifier,
                            style = LocalTextStyle.current.merge(AppTheme.typography.title)
                        )
                        // Each spacer is 48.dp / 2 = 24 dp tall and separates the title, the
                        // button and the paragraph.
                        Spacer(modifier = Modifier.height(48.dp / 2))
                        StyleCatalog.TaggedButton(
                            tag = "btn01",
                            text = "Placeholder"
                        )
                        Spacer(modifier = Modifier.height(48.dp / 2))

                        // Each "label".toParagraphRow("value") call pairs a label with its value,
                        // and the eight rows are passed in this order under the heading "Details".
                        ParagraphContent.detailTwoColumns(
                            title = "Details",
                            list = listOf(
                                "Kaufdatum".toParagraphRow("Gekauft am 15.01.18, unbegrenzte Lizenzdauer"),
                                "Sendezeit".toParagraphRow("Mi, 12.02.: 20:15 - 22:00"),
                                "Originaltitel".toParagraphRow("WaPo Bodensee"),
                                "Genre".toParagraphRow("Science Fiction, Fantasy"),
                                "Alterskennzeichnung".toParagraphRow("Ab 12 Jahren (FSK)"),
                                "Sprache".toParagraphRow("Deutsch, Englisch"),
                                "Untertitel".toParagraphRow("Deutsch, Englisch, Spanisch"),
                                "Land".toParagraphRow("USA"),
                            )
                        )
                    }
                }
            }
        }
    }
}
