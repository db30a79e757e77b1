/*
 * Renders the header cell of one EPG grid row: the channel number, the logo and, for unbooked
 * channels, an icon. All three are anchored to the cell's end edge, and their end paddings are
 * staggered so they sit side by side. The grid item's focus state picks the number's colour. The
 * shared channel-input state can hide the number.
 */
package epg

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lane.ImageScaleOptions
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TVImage
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import de.meldalio.android.compose.foundation.ScaleAspectRatio
import epg.grid.EpgGridRowItem
import B5.Icon
import tv.theme.AppTheme

@Composable
internal fun ChannelItem(
    modifier: Modifier,
    gridViewItem: EpgGridRowItem<EpgChannelDataItem>,
    channelInputRow: State<String>
) {
    Box(modifier) {
        val channel = gridViewItem.item.data

        StringText(
            channel.chanNo,
            // props
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 231.dp / 2)
                .graphicsLayer {
                    // Alpha hides the number instead of removing it, so the layout keeps its space
                    // while the typed channel input equals this item's id.
                    alpha = if (channelInputRow.value == gridViewItem.item.id) 0f else 1f
                },

            // style
            color = if (gridViewItem.focused.value)
                AppTheme.colors.safeWhite05
            else
                AppTheme.colors.grey2,
            style = LocalTextStyle.current.merge(AppTheme.typography.label),
        )

        // The logo spans 36dp to 96dp from the end (36dp padding plus 60dp width). This keeps it
        // clear of the number, whose right edge sits 115.5dp in.
        val imageModifier = Modifier
            .padding(end = 72.dp / 2)
            .width(120.dp / 2)
            .height(48.dp / 2)
            .align(Alignment.CenterEnd)

        TVImage(
            modifier = imageModifier,
            url = channel.logo ?: "",
            options = ImageScaleOptions(
                aspectRatio = ScaleAspectRatio.Keep,
                height = 48.dp / 2
            )
        )

        if (!channel.booked) {
            // The 15dp icon sits 7.5dp from the end, to the right of the logo.
            val iconModifier = Modifier.padding(end = 15.dp / 2).size(30.dp / 2).align(Alignment.CenterEnd)
            Icon(
                DrawableIds.notBooked, modifier = iconModifier,
                contentDescription = stringResource(ResourceIds.notBooked)
            )
        }
    }
}
