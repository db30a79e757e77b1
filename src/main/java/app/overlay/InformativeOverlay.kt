/*
 * Renders a full-screen informational overlay from an OverlayModel inside a container registered
 * under the id "TOverlayInformative". A close row is pinned to the top end, and a fixed-width
 * centered column holds the icon-and-title row above the scrolling message. Both the INFO key
 * handler and the close button push the same DialogEvent with the text "close" into props.message.
 * The composable never hides itself.
 */
package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.DismissMessage as DialogEvent
import app.dialog.DialogProps
import app.lane.TextComposables.StringText as Label
import app.lane.TextComposables.LocalTextStyle as LocalLabelStyle
import app.lane.themedPadding
import app.navigation.DrawableIds
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import B5.Icon
import app.ui.paragraph.ScrollingText
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

/**
 * Informational overlay. Shows a title with an optional icon, an optional close text next to
 * the close button, and the message text. The INFO key and the close button send a "close" event.
 */
@Composable
fun InformativeOverlay(screen: Screen, props: DialogProps<OverlayModel>) {
    LayerScope.Container(id = "TOverlayInformative") {
        // Registers an INFO key handler for this container; the lambda sends the close event and
        // then returns true.
        LayerScope.Key(KeyFilter(KeyCodeConfig.INFO_KEY)) {
            props.message.onNext(DialogEvent("close"))
            true
        }
        // Read once so the close text and the title can each merge their theme typography onto the
        // same inherited label style.
        val textStyle = LocalLabelStyle.current
        Box(Modifier.fillMaxSize().themedPadding()) {
            // When the close text is present, it comes before the button.
            Row(Modifier.align(Alignment.TopEnd)) {
                // A null closeText leaves out the label, so only the button shows.
                props.model.closeText?.let {
                    // End padding of 12.dp / 2 leaves a 6 dp gap before the button, and vertical
                    // centering lines the text up with it.
                    Label(
                        it,
                        Modifier.padding(end = 12.dp / 2).align(Alignment.CenterVertically),
                        color = AppTheme.colors.text,
                        style = textStyle.merge(AppTheme.typography.label),
                    )
                }
                StyleCatalog.ButtonIcon(tag = "close", contentDescription = "Close", icon = DrawableIds.CrossBold) {
                    props.message.onNext(DialogEvent("close"))
                }
            }
            // A width of 1137.dp / 2, which is 568.5 dp, bounds both the title and the message.
            Column(Modifier.align(Alignment.Center).width(1137.dp / 2)) {
                Row(Modifier.align(Alignment.CenterHorizontally)) {
                    // With no icon, the 24 dp icon and its 9 dp spacer (18.dp / 2) are both
                    // skipped, so the title is centered alone.
                    props.model.icon?.let {
                        Icon(it, Modifier.size(48.dp / 2).alignBy(FirstBaseline), null, null)
                        Spacer(Modifier.width(18.dp / 2))
                    }
                    // The title is capped at two lines with an ellipsis and aligned with the icon
                    // by first baseline.
                    Label(
                        props.model.title,
                        Modifier.alignBy(FirstBaseline),
                        color = AppTheme.colors.text,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = textStyle.merge(AppTheme.typography.title),
                    )
                }
                // The message sits 24 dp (48.dp / 2) below the title row and uses the inherited
                // label style without a typography merge.
                ScrollingText(
                    Modifier.padding(top = 48.dp / 2).align(Alignment.CenterHorizontally),
                    tag = "textScroller",
                    text = props.model.message,
                    style = LocalLabelStyle.current,
                )
            }
        }
    }
}
