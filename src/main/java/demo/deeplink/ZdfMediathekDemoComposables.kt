/*
 * Builds the ZDF Mediathek demo: an item lambda that hands the route scope to a registry, and a
 * container lambda with three actions on the app. The container lays out a launch button and two
 * deeplink buttons in a column with small spacing, and puts explanatory text before each one. The
 * first deeplink opens only after a package version check passes. The second is sent as a deeplink
 * request inside a coroutine tied to the composition.
 */
package demo.deeplink

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.Column
import app.keyboard.Spacings
import app.ui.button.ButtonIcon
import app.ui.button.ButtonComponents
import app.ui.button.LabeledButton
import app.navigation.layer.ContainerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.context.AppPackages
import de.meldalio.app.dev.android.deeplink.ZdfMediathekDemoIntent
import deeplink.DeepLinkRequest
import deeplink.launchPackage
import deeplink.isPackageAtLeastVersion
import deeplink.openDeepLink
import deeplink.openDeepLinkRequest
import bbcode.FormattedText
import bbcode.appendBold
import app.lane.TextComposables
import kotlinx.coroutines.launch

object ZdfMediathekDemoComposables {
    /**
     * Runs the registry's content with the current route scope passed through as the receiver.
     */
    val registerItemLambda: @Composable RouteScope<MainRouterIntent, ZdfMediathekDemoIntent>.() -> Unit =
        { ZdfMediathekRegistry.Content(this) }

    /**
     * Reads the Android context once per composition so the click handlers can launch apps and
     * open links.
     */
    val containerLambda: @Composable ContainerScope.() -> Unit = {
        val context = LocalContext.current

        val fmtId = FormattedText.Builder().appendBold("ZDF Video").toFormattedString()

        Column(
            modifier = Modifier,
            verticalArrangement = Spacings.small,
        ) {

            TextComposables.stringText(
                text = "try out the ZDF Mediathek App",
            )

            // Starts the ZDF Mediathek app by its package, without any link.
            ButtonComponents.ButtonIcon(
                tag = "btnZdf",
                icon = R.drawable.ic_app,
                onClick = { launchPackage(context, AppPackages.ZdfMediathek) }
            )

            TextComposables.stringText(
                text = "Try out the 'ZDF Panorama' deeplink https://www.zdf.de/comedy/heute-show/heute-show-vom-6-november-2020-104.html",
            )

            // The intent argument repeats the URL used in onClick, so change both together.
            ButtonComponents.LabeledButton(
                tag = "btnZdfLive1",
                label = "ZDF Deeplink",
                info = fmtId,
                icon = R.drawable.ic_link,
                intent = "https://www.zdf.de/comedy/heute-show/heute-show-vom-6-november-2020-104.html",
                onClick = {
                    if (isPackageAtLeastVersion(context, AppPackages.ZdfMediathek)) {
                        // Reached only when the version check passes; otherwise the click does
                        // nothing.
                        openDeepLink(context,"https://www.zdf.de/comedy/heute-show/heute-show-vom-6-november-2020-104.html")
                    }
                }

            )

            TextComposables.stringText(
                text = "Try out the 'lauf-weg-wenn-du-kannst' deeplink https://www.zdf.de/uri/15651318-84e5-47f3-81b0-8ca6ab9a7004",
            )

            // The scope is remembered across recompositions and cancelled when the container
            // leaves composition, which also ends any pending request.
            val scope = rememberCoroutineScope()

            ButtonComponents.LabeledButton(
                tag = "btnZdfLive2",
                label = "ZDF Deeplink",
                info = fmtId,
                icon = R.drawable.ic_link,
                intent = "https://www.zdf.de/uri/15651318-84e5-47f3-81b0-8ca6ab9a7004",
                onClick = {
                    scope.launch {
                        // Unlike the first link, this request names the target package, and no
                        // version check is made here.
                        openDeepLinkRequest(context,
                            DeepLinkRequest(AppPackages.ZdfMediathek, "https://www.zdf.de/uri/15651318-84e5-47f3-81b0-8ca6ab9a7004"))
                    }
                }

            )


        }

    }
}
