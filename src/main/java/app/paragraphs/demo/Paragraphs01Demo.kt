/*
 * Defines the demo page for a single-column regular paragraph as three composable lambdas held in
 * one object. navigationEntry places containerContent inside a LayerScope Container with the id
 * "navParagraphs01Demo". That content stacks a headline label, a 24dp gap and one rendered
 * paragraph, starting at the top-left. registeredItem, used by the router, draws
 * Regular1ColumnPreview's content instead.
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
import app.ui.paragraph.RenderParagraph
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.paragraph.Paragraphs01DemoIntent
import tv.theme.AppTheme

/**
 * Each entry is a val on an object, so its lambda is built once and the same instance is reused on
 * every call.
 */
object Paragraphs01Demo {

    // Router entry showing the demo page
    val registeredItem: @Composable RouteScope<MainRouterIntent, Paragraphs01DemoIntent>.() -> Unit = {
        Regular1ColumnPreview.content()
    }

    // Demo content shown inside the container, at half of the 1310dp layout width
    val containerContent: @Composable ContainerScope.() -> Unit = {
        Column(
            modifier = Modifier.width(1310.dp / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading string is shown as is, with an empty Modifier and the theme headline
            // merged into the current local text style.
            Text(
                "M_Paragraph_Regular_OneColumn",
                Modifier,
                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
            )
            // Halving 48dp gives a 24dp gap between the heading and the paragraph.
            Spacer(modifier = Modifier.height(48.dp / 2))
            // Title and subtitle are passed by name, so their order here does not matter; the long
            // subtitle is sample body text.
            ParagraphContent.RenderParagraph(
                subtitle = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec accumsan eros sit amet felis aliquet, quis rutrum leo accumsan. In hac habitasse platea dictumst. Phasellus tempor nisl lobortis neque varius rutrum. Suspendisse potenti. Fusce finibus faucibus eros, vel tempor mi efficitur ac.",
                title = "Integer sed",
            )
        }
    }

    // Page frame content hosting the container
    val navigationEntry: @Composable BoxScope.() -> Unit = {
        LayerScope.Container(
            id = "navParagraphs01Demo",
            content = containerContent
        )
    }
}
