/*
 * Defines the demo page for a one-column detail-page paragraph. navigationEntry hosts
 * containerContent in a LayerScope Container with the id "navParagraphs03Demo", while
 * registeredItem draws Detail1ColumnPreview's content for the router. The column stacks three
 * blocks: the headline label, a tagged button and the detail paragraph, separated by two 24dp
 * spacers.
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
import app.ui.button.StyleCatalog.ButtonComponents
import app.ui.button.TaggedButton
import app.ui.paragraph.detailOneColumn
import app.ui.paragraph.ParagraphContent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs03DemoIntent
import tv.theme.AppTheme

/**
 * Entry vals live on the object, so each lambda is created only once.
 */
object Paragraphs03Demo {

    // Router entry showing the demo page
    val registeredItem: @Composable RouteScope<MainRouterIntent, Paragraphs03DemoIntent>.() -> Unit = {
        Detail1ColumnPreview.content()
    }

    // Demo content shown inside the container, at half of the 1310dp layout width
    val containerContent: @Composable ContainerScope.() -> Unit = {
        Column(
            modifier = Modifier.width(1310.dp / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading label is shown as is, styled by merging the theme headline into the
            // current local text style.
            Text(
                "M_Paragraph_Detailpage_OneColumn",
                Modifier,
                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
            )
            // 24dp gap between the heading and the button.
            Spacer(modifier = Modifier.height(48.dp / 2))
            // The button gets only the tag "btn01" and a placeholder caption; no click handler is
            // passed here.
            ButtonComponents.TaggedButton(
                tag = "btn01",
                text = "Placeholder"
            )
            // The same 24dp gap, here separating the button from the detail paragraph.
            Spacer(modifier = Modifier.height(48.dp / 2))
            // detailOneColumn takes named title and subtitle arguments, with "Mehr Infos" as the
            // title and sample text as the body.
            ParagraphContent.detailOneColumn(
                title = "Mehr Infos",
                subtitle = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec accumsan eros sit amet felis aliquet, quis rutrum leo accumsan. In hac habitasse platea dictumst. Phasellus tempor nisl lobortis neque varius rutrum. Suspendisse potenti. Fusce finibus faucibus eros, vel tempor mi efficitur ac.",
            )
        }
    }

    // Page frame content hosting the container
    val navigationEntry: @Composable BoxScope.() -> Unit = {
        LayerScope.Container(
            id = "navParagraphs03Demo",
            content = containerContent
        )
    }
}
