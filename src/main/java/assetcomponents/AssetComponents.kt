package assetcomponents

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.assets.assetFrame
import app.assets.assetFrameAlternative
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.Icon
import logos.ChannelLogo

/** A channel logo asset, the image at [assetKey] (its URL), sized by [modifier] (the channel-right asset demo). */
@Composable
fun Assets.Image(modifier: Modifier = Modifier, assetKey: String) = ChannelLogo(channelLogoUrl = assetKey, modifier = modifier)

/** An icon asset, the image at [assetKey] (its URL), at the size [modifier] gives (the partner logo demo). */
@Composable
fun Assets.Icon(assetKey: String, modifier: Modifier = Modifier) = Icon(url = assetKey, modifier = modifier)

/** The logo frame on an orange plate, which shows the frame's bounds (the gradient pages' orange). */
fun Modifier.orange(): Modifier = assetFrame().background(Color(0xFFF5AE3C))

/** The alternative frame on a purple plate. */
fun Modifier.purple(): Modifier = assetFrameAlternative().background(Color(0xFF7B3FA0))
