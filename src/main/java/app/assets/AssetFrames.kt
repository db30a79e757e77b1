package app.assets

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.ui.assets.Assets
import logos.ChannelLogo
import logos.channelLogoSize

/** A channel logo asset, the image at [resourceUrl], sized by [modifier] (the channel-left asset demo). */
@Composable
fun Assets.AssetImage(modifier: Modifier = Modifier, resourceUrl: String) =
    ChannelLogo(channelLogoUrl = resourceUrl, modifier = modifier)

/** The channel logo's frame: the logo row's height (the width follows the logo). */
fun Modifier.assetFrame(): Modifier = channelLogoSize()

/** The alternative frame: the same height in a fixed width (200/2 dp, a guess), the logo fitted inside. */
fun Modifier.assetFrameAlternative(): Modifier = channelLogoSize().width(200.dp / 2)
