/*
 * Builds the Metadata label demo as three lambdas that nest inside one another. The portal invokes
 * itemContent for the route, which calls Label03PreviewHost.renderPreview; that host passes
 * navContent to the demo page frame. navContent then opens a named layer container whose body is
 * containerContent. containerContent draws a heading above one row of four labels, two plain and
 * two metadata labels built from formatted text.
 */
package app.demo.portal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.DrawableIds
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.ui.compose2.Label
import app.ui.compose2.LabelMetadata
import app.ui.compose2.Labels
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.labels.Label03DemoIntent
import tv.theme.AppTheme
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText

internal object Label03DemoScreens {
    val itemContent: @Composable RouteScope<MainRouterIntent, Label03DemoIntent>.() -> Unit =
        { Label03PreviewHost.renderPreview() }

    val containerContent: @Composable ContainerScope.() -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            StringText(
                text = "M_Label_Metadata",
                modifier = Modifier,
                style = LocalTextStyle.current.merge(AppTheme.colors.text),
            )
            // 96.dp / 2 evaluates to 48.dp, the same gap placed between each pair of labels in the
            // row below.
            Spacer(modifier = Modifier.height(96.dp / 2))

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Labels.Label(text = "Jetzt Abspielen")
                Spacer(modifier = Modifier.width(96.dp / 2))
                Labels.Label(
                    text = "Noch 34 Min.",
                    icon = DrawableIds.clockIcon,
                )
                Spacer(modifier = Modifier.width(96.dp / 2))
                // Builder segments are appended in order, so the bold part comes first and the
                // regular time range follows before conversion to a formatted string.
                Labels.LabelMetadata(
                    text = FormattedText.Builder().apply {
                        appendBold("FR 01.06.")
                        appendRegular(" 20:15 - 22:00")
                    }.toFormattedString(),
                    icon = DrawableIds.calendarIcon,
                )
                Spacer(modifier = Modifier.width(96.dp / 2))
                // No icon is passed here, unlike the other metadata label; the bold price sits
                // between two regular segments.
                Labels.LabelMetadata(
                    text = FormattedText.Builder().apply {
                        appendRegular("Ab ")
                        appendBold("5,81€")
                        appendRegular(" oder im Abo")
                    }.toFormattedString(),
                )
            }
        }
    }

    /**
     * Passes null for onBack and a fixed layer name, hosting containerContent inside that layer.
     */
    val navContent: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit = {
        LayerScope.Container(
            name = "navLabel03Demo",
            onBack = null,
            content = containerContent,
        )
    }
}
