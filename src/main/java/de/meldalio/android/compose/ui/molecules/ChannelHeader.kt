/*
 * Lays out a channel header: a divider, then a row with the channel logo beside a column holding a
 * one-line title and a metadata item, then a closing divider. The second overload only renames its
 * arguments and forwards them, keeping the default modifier. Sizes are written as halved values,
 * so 39.dp/2 gives 19.5 dp.
 */
package de.meldalio.android.compose.ui.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.ui.assets.Assets
import app.lane.TVImage
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

@Composable
fun ChannelHeader(
    modifier: Modifier = Modifier,
    channelLogoUrl: String,
    title: String,
    metadata: Metadata.MetadataItem,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top divider is 1.5 dp thick and leaves 19.5 dp of space below it before the logo row.
        Divider(
            modifier = Modifier.padding(bottom = 39.dp/2),
            color = AppTheme.colors.divider,
            thickness = 3.dp/2,
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Height (38 dp) is applied before the start padding, so the 25 dp inset sits inside
            // that fixed height rather than adding to it.
            TVImage(
                modifier = Modifier.height(76.dp/2)
                    .padding(start = 50.dp/2),
                url = channelLogoUrl,
            )
            Column(
                modifier = Modifier
                    .padding(start = 50.dp/2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Long titles are cut to one line with an ellipsis; the style merges body1First
                // over the ambient text style, so anything body1First leaves unset comes from the
                // surrounding style.
                StringText(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(AppTheme.typography.body1First),
                )
                Metadata.DEFAULT.MetadataItem(
                    dataItem = metadata,
                )
            }
        }
        // Bottom divider matches the top one in colour and thickness but leaves 17.5 dp of space
        // above it.
        Divider(
            modifier = Modifier.padding(top = 35.dp/2),
            color = AppTheme.colors.divider,
            thickness = 3.dp/2,
        )
    }
}

/** The program info demo's form: [url] is the channel logo, [metadataItem] the metadata line. */
@Composable
fun ChannelHeader(url: String, title: String, metadataItem: Metadata.MetadataItem) =
    ChannelHeader(channelLogoUrl = url, title = title, metadata = metadataItem)
