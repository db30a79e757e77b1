/*
 * Shows a demo screen with two buttons for the app registered as AppPackages.ArdMediathek, and a
 * route entry that renders ArdMediathekRegistry.Content. The screen reads the Context from
 * LocalContext during composition and passes it to the click handlers. One handler launches the
 * package directly. The other passes a fixed deep link to appendBBCode, but only after a version
 * check. Neither action keeps state between clicks.
 */
package demo.deeplink

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.navigation.layer.ContainerScope
import deeplink.launchDeeplink as appendBBCode
import deeplink.isPackageAtLeastVersion
import deeplink.launchPackage
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.context.AppPackages
import de.meldalio.app.dev.android.deeplink.ArdMediathekDemoIntent
import app.ui.button.ButtonComponents as Buttons
import app.ui.button.Detailed
import app.ui.button.ButtonIcon as IconOnly
import ui.icons.AppIcons
import bbcode.FormattedText as StyledText
import bbcode.appendRegular as text
import app.lane.TextComposables.StringText as Text
import app.keyboard.Spacings

object ArdMediathekDemoContent {
    val ardMediathekDemoItemLambda: @Composable RouteScope<MainRouterIntent, ArdMediathekDemoIntent>.() -> Unit = {
        ArdMediathekRegistry.Content(this)
    }

    val containerLambda: @Composable ContainerScope.() -> Unit = {
        ArdMediathekScreen.ardMediathekContent(this)
    }

    object ArdMediathekScreen {
        @Composable
        fun ardMediathekContent(it: ContainerScope) {
            // The Context is read here during composition because the click lambdas run outside
            // composition and cannot read LocalContext themselves.
            val context = LocalContext.current
            // This label is rebuilt on every recomposition and is used as the caption of the
            // detailed button.
            val videoLabel = StyledText.Builder().text("ARD Video").build()
            val deepLink = "ard://mediathek/ard/video/Y3JpZDovL3N3ci5kZS9hZXgvbzEzNDMwNDA"
            Column(
                verticalArrangement = Spacings.medium,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Try out the ARD Mediathek App")
                Buttons.IconOnly(tag = "btnArd", icon = AppIcons.ArdMediathek) {
                    OpenArdMediathekAction(context)
                }
                // The same deepLink value appears in this text and in the button details, so the
                // screen shows exactly the string that is sent on click.
                Text("Try out the ARD Mediathek App with $deepLink")
                Buttons.Detailed(
                    tag = "btnArdLive",
                    label = "ARD Live",
                    caption = videoLabel,
                    icon = AppIcons.Live,
                    details = deepLink,
                ) {
                    OpenArdDeeplinkAction(context, deepLink)
                }
            }
        }
    }

    object OpenArdMediathekAction {
        /**
         * Returns whatever launchPackage returns for this package. The caller in the button
         * ignores that result.
         */
        operator fun invoke(context: Context) = context.launchPackage(AppPackages.ArdMediathek)
    }

    object OpenArdDeeplinkAction {
        operator fun invoke(context: Context, deepLink: String) {
            // If the version check fails, the click does nothing: there is no fallback launch and
            // no message to the user.
            if (context.isPackageAtLeastVersion(AppPackages.ArdMediathek)) {
                context.appendBBCode(deepLink)
                return
            }
        }
    }
}
