package assetview

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.ui.assets.Assets
import logos.ChannelLogo

/** A channel logo asset of [assets], the image at [url], sized by [modifier] (the full-height asset demo). */
@Composable
fun AssetImage(assets: Assets, modifier: Modifier, url: String) = assets.ChannelLogo(channelLogoUrl = url, modifier = modifier)

/** The full-height logo frame: twice the logo row's height (140/2 dp, a guess), the width following the logo. */
fun Modifier.primaryAssetStyle(): Modifier = height(140.dp / 2)

/** The same height in a fixed width (200/2 dp, a guess). */
fun Modifier.secondaryAssetStyle(): Modifier = primaryAssetStyle().width(200.dp / 2)
