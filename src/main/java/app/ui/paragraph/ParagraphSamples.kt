/*
 * Holds ready-made composable lambdas: two text renderers that forward to StringText, and two
 * sample screens that pass the ParagraphContent companion as the default receiver instance to
 * ParagraphScreens with fixed data. Both renderers share the (text, modifier) signature, while the
 * screen lambdas take no arguments.
 */
package app.ui.paragraph

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.lane.TextComposables.StringText

object ParagraphSamples {

    /**
     * Clamps the text to a single line and ends it with an ellipsis when it overflows.
     */
    val plainTextLambda: (@Composable (text: String, modifier: Modifier) -> Unit) =
        { text, modifier -> StringText(text = text, modifier = modifier, overflow = TextOverflow.Ellipsis, maxLines = 1) }

    /**
     * Passes only text and modifier, so line limit and overflow stay at StringText's defaults.
     */
    val styledTextLambda: (@Composable (text: String, modifier: Modifier) -> Unit) =
        { text, modifier -> StringText(text = text, modifier = modifier) }

    /**
     * Single-column sample with one title and a long paragraph joined from sentence literals.
     */
    val integerSedSampleLambda: (@Composable () -> Unit) =
        {
            ParagraphScreens.detailOneColumn(
                paragraphContent = ParagraphContent,
                title = "Integer sed",
                paragraphText = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                    "Donec accumsan eros sit amet felis aliquet, quis rutrum leo accumsan. " +
                    "In hac habitasse platea dictumst. " +
                    "Phasellus tempor nisl lobortis neque varius rutrum. " +
                    "Suspendisse potenti. Fusce finibus faucibus eros, vel tempor mi efficitur ac."
            )
        }

    /**
     * Each row comes from toParagraphRow, so the left string is the key and the argument the
     * value, kept in list order.
     */
    val detailsSampleLambda: (@Composable () -> Unit) =
        {
            ParagraphScreens.detailTwoColumns(
                paragraphContent = ParagraphContent,
                title = "Details",
                rows = listOf(
                    "Kaufdatum".toParagraphRow("Gekauft am 15.01.18, unbegrenzte Lizenzdauer"),
                    "Sendezeit".toParagraphRow("Mi, 12.02.: 20:15 - 22:00"),
                    "Originaltitel".toParagraphRow("WaPo Bodensee"),
                    "Genre".toParagraphRow("Science Fiction, Fantasy"),
                    "Alterskennzeichnung".toParagraphRow("Ab 12 Jahren (FSK)"),
                    "Sprache".toParagraphRow("Deutsch, Englisch"),
                    "Untertitel".toParagraphRow("Deutsch, Englisch, Spanisch"),
                    "Land".toParagraphRow("USA"))
            )
        }
}
