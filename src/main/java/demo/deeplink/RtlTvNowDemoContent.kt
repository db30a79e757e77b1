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
import de.meldalio.app.dev.android.deeplink.RtlTvNowDemoIntent
import deeplink.DeepLinkOpener
import deeplink.isPackageAtLeastVersion
import deeplink.launchPackage

internal object RtlTvNowDemoContent {
	val rtlTvNowItem: @Composable RouteScope<MainRouterIntent, RtlTvNowDemoIntent>.() -> Unit = {
		DemoPages.PageContent(this)
	}
	val rtlTvNowContainer: @Composable ContainerScope.() -> Unit = {
		val context = LocalContext.current
		Column(
			verticalArrangement = Spacings.small,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			TextComposables.StringText("Try out the RTL Mediathek App")
			// Launches the package with no version check, so it can start an app that the
			// deep-link button below would refuse.
			StyleCatalog.STYLES.ButtonIcon(
				icon = DrawableIds.openApp,
				onClick = { launchPackage(context, AppPackages.TvNow) },
				testTag = "btnRtl",
			)

			TextComposables.StringText("Try out the RTL TvNow App with tvnow://livetv")
			// Not remembered, so the bold description is rebuilt on each recomposition.
			val rtlVideo = FormattedText.Builder().appendBold("RTL Video").toFormattedString()
			StyleCatalog.STYLES.LabeledButton(
				text = "RTL Live",
				description = rtlVideo,
				icon = DrawableIds.openLink,
				onClick = {
					if (isPackageAtLeastVersion(context, AppPackages.TvNow))
						DeepLinkOpener.open(context, "tvnow://livetv")
				},
				url = "tvnow://livetv",
				testTag = "btnRtlLive",
			)
		}
	}
}
