/*
 * Builds the Compose pieces for a Netflix deep-link demo: a route item that passes its RouteScope
 * to NetflixDemoNav.show, and a container body that lays out two launch controls in a centered
 * Column. The container reads the Android context once from LocalContext, and both click handlers
 * capture it. One button starts the app by its AppPackages entry. The other opens a web title URL,
 * but only when isPackageAtLeastVersion returns true for that package; otherwise the click does
 * nothing.
 */
package demo.deeplink

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.navigation.DrawableIds
import app.navigation.layer.ContainerScope
import app.keyboard.Spacings
import app.lane.TextComposables
import app.ui.button.ButtonIcon
import app.ui.button.LabeledButton
import app.ui.button.StyleCatalog
import bbcode.FormattedText
import bbcode.appendBold
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.context.AppPackages
import de.meldalio.app.dev.android.deeplink.NetflixDemoIntent
import deeplink.DeepLinkOpener
import deeplink.isPackageAtLeastVersion
import deeplink.launchPackage

internal object NetflixDemoContent {
	/**
	 * The route body only delegates, so all per-route UI lives in NetflixDemoNav.show.
	 */
	val netflixItem: @Composable RouteScope<MainRouterIntent, NetflixDemoIntent>.() -> Unit = {
		NetflixDemoNav.show(this)
	}
	val netflixContainer: @Composable ContainerScope.() -> Unit = {
		val context = LocalContext.current
		Column(
			verticalArrangement = Spacings.small,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			TextComposables.StringText("Try out the Netflix App")
			// Starts the package directly, with no version check, unlike the deep-link button
			// below.
			StyleCatalog.STYLES.ButtonIcon(
				icon = DrawableIds.openApp,
				onClick = { launchPackage(context, AppPackages.Netflix) },
				testTag = "btnNetflix",
			)

			TextComposables.StringText("Try out the Netflix App with https://www.netflix.com/title/873159?s=a&trkid=13747225")
			// Rebuilt on every recomposition of the container, since it is not wrapped in
			// remember.
			val netflixVideo = FormattedText.Builder().appendBold("Netflix Video").toFormattedString()
			// The same title URL appears in the caption, the open call and the url parameter, so
			// changing one means changing all three.
			StyleCatalog.STYLES.LabeledButton(
				text = "Netflix Deeplink",
				description = netflixVideo,
				icon = DrawableIds.openLink,
				onClick = {
					if (isPackageAtLeastVersion(context, AppPackages.Netflix))
						DeepLinkOpener.open(context, "https://www.netflix.com/title/873159?s=a&trkid=13747225")
				},
				url = "https://www.netflix.com/title/873159?s=a&trkid=13747225",
				testTag = "btnNetflixLive",
			)
		}
	}
}
