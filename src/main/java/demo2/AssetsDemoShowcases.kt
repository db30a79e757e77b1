package demo2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.base.BaseModule
import app.demo4.DemoPageFrame
import app.demo4.DemoPortal
import app.keyboard.Spacings
import app.navigation.NavigationHolders
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.assets.GarbeLorLogo
import de.meldalio.android.compose.ui.assets.GarbeLorSquare
import de.meldalio.android.compose.ui.assets.PinKeypad
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets01DemoIntent
import de.meldalio.app.dev.uidesign.atoms.assets.Assets07bDemoIntent
import de.meldalio.app.dev.uidesign.atoms.assets.Assets08DemoIntent
import de.meldalio.app.dev.uidesign.atoms.assets.Assets09DemoIntent
import de.meldalio.app.dev.uidesign.atoms.assets.Assets10DemoIntent

/*
 * The asset demos' route contents and the first entry that DemoItemList and the showcase pages name and
 * no file held: each route content shows its page's own composable.
 */

/** The first asset demo's entry (DemoItemList's first module): the brand logos, under the asset topics. */
class AssetsDemoPortal : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "A_Assets_Logo",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.AtomsTest, DemoPortalTopics.AssetsTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets01DemoIntent::class,
            onItem = Assets01DemoHolder.content
        )
    }
}

/** The first asset demo's page: the brand's text logo and square logo. */
object Assets01DemoContent {
    @Composable
    fun render() = DemoPageFrame {
        Row(horizontalArrangement = Spacings.large) {
            Assets.GarbeLorLogo()
            Assets.GarbeLorSquare()
        }
    }
}

/** The second gradient color page (A_Gradient_Color (2)): the tint over the demo picture. */
object Assets07Showcase {
    val showcase: @Composable RouteScope<MainRouterIntent, Assets07bDemoIntent>.() -> Unit = {
        GradientColorTintSingletons.Content()
    }
}

/** The PIN keypad page, framed on its dark plate by [ColorSwatchHost]; [codeBlockFrame] shows the keypad's three pages. */
object Assets08Showcase {
    val showcase: @Composable RouteScope<MainRouterIntent, Assets08DemoIntent>.() -> Unit = {
        ColorSwatchHost.dispatch()
    }

    val codeBlockFrame: @Composable BoxScope.() -> Unit = {
        Row(horizontalArrangement = Spacings.large) {
            Assets.PINKeypadPage.entries.forEach { page ->
                Assets.PinKeypad(currentPage = remember(page) { mutableStateOf(page) })
            }
        }
    }
}

/** The gradients player page: the player screens of [MiniplayerShowcase]. */
object Assets09Showcase {
    val showcase: @Composable RouteScope<MainRouterIntent, Assets09DemoIntent>.() -> Unit = {
        MiniplayerShowcase.dispatch()
    }
}

/** The oval gradients page. */
object Assets10Showcase {
    val showcase: @Composable RouteScope<MainRouterIntent, Assets10DemoIntent>.() -> Unit = {
        OvalGradientsDemo.render()
    }
}
