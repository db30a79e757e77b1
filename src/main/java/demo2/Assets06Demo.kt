/*
 * Shows five icon assets in a single horizontal Row, with a fixed gap between neighbours. The
 * route entry delegates to AssetsChannelRightSingletons.Content().
 */
package demo2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import assetcomponents.Icon
import app.lane.resourceUrl
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.app.dev.uidesign.atoms.assets.Assets06DemoIntent
import app.demo4.StringKeys
import compose.router.RouteScope
import androidx.compose.foundation.layout.BoxScope

internal object Assets06Demo {
    /**
     * The route receiver is unused, so this shows the same content for any Assets06DemoIntent
     * state.
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, Assets06DemoIntent>.() -> Unit = {
        AssetsChannelRightSingletons.Content()
    }

    val pageContent: @Composable BoxScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // No modifier is passed, so each icon's size and tint come from Assets.Icon's own
            // defaults.
            Assets.Icon(
                assetKey = resourceUrl(StringKeys.firstIcon)
            )

            // 24.dp / 2 gives 12dp. The four gaps between five icons add 48dp to the Row's width.
            Spacer(modifier = Modifier.width(24.dp / 2))

            Assets.Icon(
                assetKey = resourceUrl(StringKeys.secondIcon)
            )

            Spacer(modifier = Modifier.width(24.dp / 2))

            Assets.Icon(
                assetKey = resourceUrl(StringKeys.thirdIcon)
            )
            Spacer(modifier = Modifier.width(24.dp / 2))

            Assets.Icon(
                assetKey = resourceUrl(StringKeys.fourthIcon)
            )
            Spacer(modifier = Modifier.width(24.dp / 2))

            Assets.Icon(
                assetKey = resourceUrl(StringKeys.fifthIcon)
            )

        }
    }
}
