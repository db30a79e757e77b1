package logos

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.lane.TVImage
import de.meldalio.android.compose.ui.assets.Assets

/** A partner's logo, the image at [logoUrl]. */
@Composable
fun Assets.PartnerLogo(logoUrl: String, modifier: Modifier = Modifier) {
    TVImage(modifier = modifier, url = logoUrl, contentScale = ContentScale.Fit)
}

/** A channel's logo, the image at [channelLogoUrl], sized by the caller (see [channelLogoSize]). */
@Composable
fun Assets.ChannelLogo(channelLogoUrl: String, modifier: Modifier = Modifier) {
    TVImage(modifier = modifier, url = channelLogoUrl, contentScale = ContentScale.Fit)
}

/** A channel logo's height in the previews' logo row (70/2 = 35dp, as the mini preview's row). */
fun Modifier.channelLogoSize(): Modifier = height(70.dp / 2)
