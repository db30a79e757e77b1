package dialogs.demo

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2
import app.overlay.Screen
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.dialogs.Dialogs01DemoIntent

/**
 * Composable slots for the first dialogs demo. Both pass props or scope through unchanged and fix
 * the screen to Screen.DEFAULT.
 */
object Dialogs01Previews {
    /** The object itself, as the demo and its entry reach it. */
    val instance: Dialogs01Previews get() = this

    val itemContent: @Composable (RouteScope<MainRouterIntent, Dialogs01DemoIntent>) -> Unit =
@Composable { scope ->
        Dialogs01Demo.render(scope)
    }

    val listContent: @Composable (DialogProps<OverlayDialogModel2>) -> Unit =
@Composable { props ->
        OverlayDialog(
            screen = Screen.DEFAULT,
            props
        )
    }

}

/** The demo page, as the portal entry's content calls it. */
@Composable
fun Dialogs01Demo.Companion.render(ctx: RouteScope<MainRouterIntent, Dialogs01DemoIntent>) = DemoPage(ctx)
