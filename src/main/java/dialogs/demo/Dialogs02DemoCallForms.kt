package dialogs.demo

import androidx.compose.runtime.Composable
import app.lane.resourceUrl
import app.login.LoginCodeModel
import app.overlay.OverlayPinModel
import app.resources.R
import app.sam.context.ServiceClientContext
import compose.router.Location
import compose.router.RouteScope
import compose.router.path
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.app.dev.uidesign.dialogs.Dialogs02DemoIntent
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import tv.theme.AppTheme

/** The demo page, as the portal entry's content calls it. */
@Composable
fun Dialogs02Demo.Companion.render(ctx: RouteScope<MainRouterIntent, Dialogs02DemoIntent>) = Content(ctx)

/** The demo's tag for its container and its log lines. */
internal fun logTag(demo: Dialogs02Demo.Companion): String = demo.TAG

/** The location's key that the demo's container id names (its path). */
internal val Location<*>.key: Int get() = path

/** The quality's icon, as the demo's tiles show it as their badge. */
internal val Metadata.Constants.VideoQuality.iconRes: Int get() = value

/** A squared tile with the badge [icon], the text [text] and the info [details] the tile overlay shows. */
internal fun <T> Tiles.TileDefaults.TileData(icon: Int?, text: String, contentDescription: String, details: T?) =
    Tiles.SquaredTile(icon = icon, text = text, contentDescription = contentDescription, extraData = details)

/** A PIN check's result, as the demo's verify lambdas give it. */
internal fun OverlayPinModel.Companion.Result(loginState: LoginState, lockedInSeconds: Int?, resultMessage: String?) =
    OverlayPinModel.VerifyPinResult(loginState, lockedInSeconds, resultMessage)

/** Shows [state] in the PIN overlay. */
internal fun OverlayPinModel.updateState(state: LoginState) {
    loginState = state
}

/** The login code's QR code address, as the back-channel login button sets it. */
internal val LoginCodeModel.uri get() = qrCodeUri

/** The QR code address of a back-channel login with [code], in the session [context]. */
internal fun ApplicationClientVod.Companion.loginUri(code: String, context: ServiceClientContext) =
    createLoginUri(code, context.monitoringParams)

/** The images the welcome dialog shows (the app's background and brand logo; a guess). */
internal object WelcomeTheme {
    val headerImage: String = resourceUrl(R.drawable.background)
    val logoImage: String = resourceUrl(R.drawable.brand_logo)
}

/** The theme's images, as the welcome button reads them. */
internal val AppTheme.current: WelcomeTheme get() = WelcomeTheme
