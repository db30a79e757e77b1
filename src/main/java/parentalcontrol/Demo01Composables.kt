package parentalcontrol

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.parentalcontrol.UnblockDemo01Intent
import compose.router.RouteScope

internal object Demo01Composables {
    /**
     * Route content of the first unblock demo; renders its screen.
     */
    val demo01Content: @Composable RouteScope<MainRouterIntent, UnblockDemo01Intent>.() -> Unit = {
        ParentalDemoPage.DemoPageContent.render(this)
    }

    /**
     * Renders one console line in its own color.
     */
    val demo01LineContent: @Composable (ConsoleLog.LineContent) -> Unit = { line ->
        StringText(
            text = line.text,
            style = TextStyle(color = line.color)
        )
    }
}
