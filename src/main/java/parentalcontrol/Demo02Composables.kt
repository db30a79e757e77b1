package parentalcontrol

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.lane.ConsoleLog
import console.StringText
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.parentalcontrol.UnblockDemo02Intent
import compose.router.RouteScope

internal object Demo02Composables {
    /**
     * Route content of the second unblock demo; renders its screen.
     */
    val demo02Content: @Composable RouteScope<MainRouterIntent, UnblockDemo02Intent>.() -> Unit = {
        UnblockDemoScreen.UnblockDemoContent.render(this)
    }

    /**
     * Renders one console line in its own color.
     */
    val demo02LineContent: @Composable (ConsoleLog.Line) -> Unit = { line ->
        StringText(
            text = line.text,
            bold = true,
            style = TextStyle(color = line.color)
        )
    }
}
