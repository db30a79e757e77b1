/*
 * Defines the demo page for a two-column regular paragraph, laid out like the single-column demo.
 * navigationEntry wraps containerContent in a LayerScope Container with the id
 * "navParagraphs02Demo", and registeredItem draws Regular2ColumnPreview's content for the router.
 * The container content shows a headline label, a 24dp gap and a titled list of label and value
 * rows rendered by RenderParagraphList.
 */
package app.paragraphs.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.ui.paragraph.ParagraphContent
import app.ui.paragraph.RenderParagraphList
import app.ui.paragraph.toParagraphRow
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs02DemoIntent
import tv.theme.AppTheme

/**
 * Entries are object vals, so the ContainerScope lambda that navigationEntry hands to the
 * container is one shared instance across compositions.
 */
object Paragraphs02Demo {

    // Router entry showing the demo page
    val registeredItem: @Composable RouteScope<MainRouterIntent, Paragraphs02DemoIntent>.() -> Unit = {
        Regular2ColumnPreview.content()
    }

    // Demo content shown inside the container, at half of the 1310dp layout width
    val containerContent: @Composable ContainerScope.() -> Unit = {
        Column(
            modifier = Modifier.width(1310.dp / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading string is shown as is, with an empty Modifier, and its style is the
            // local text style merged with the theme headline typography.
            Text(
                "M_Paragraph_Regular_TwoColumns",
                Modifier,
                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
            )
            // Halving 48dp gives the 24dp space above the detail list, the same gap the other
            // demos put between their heading and paragraph.
            Spacer(modifier = Modifier.height(48.dp / 2))
            // Eight rows, each built by toParagraphRow from a label and its sample value. The title
            // "Details" applies to the whole list.
            ParagraphContent.RenderParagraphList(
                title = "Details",
                rows = listOf(
                       "Kaufdatum".toParagraphRow("Gekauft am 15.01.18, unbegrenzte Lizenzdauer"),
                       "Sendezeit".toParagraphRow("Mi, 12.02.: 20:15 - 22:00"),
                       "Originaltitel".toParagraphRow("WaPo Bodensee"),
                       "Genre".toParagraphRow("Science Fiction, Fantasy"),
                       "Alterskennzeichnung".toParagraphRow("Ab 12 Jahren (FSK)"),
                       "Sprache".toParagraphRow("Deutsch, Englisch"),
                       "Untertitel".toParagraphRow("Deutsch, Englisch, Spanisch"),
                       "Land".toParagraphRow("USA")
                )
            )
        }
    }

    // Page frame content hosting the container
    val navigationEntry: @Composable BoxScope.() -> Unit = {
        LayerScope.Container(
            id = "navParagraphs02Demo",
            content = containerContent
        )
    }
}
