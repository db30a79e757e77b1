package parentalcontrol

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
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
    val demo02LineContent: @Composable (ConsoleLog.LineContent) -> Unit = { line ->
        StringText(
            text = line.text,
            style = TextStyle(color = line.color, fontWeight = FontWeight.Bold)
        )
    }
}
