package app.listtest

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.listtest.ListTestIntent01
import de.meldalio.app.dev.listtest.ListTestIntent02

/**
 * List test 02, which ListTestRoutes shows through [ListTestContent.screenHolder] and whose tag
 * ListTest02Tag gives: no file holds its page, so it shows the list test page of ListTestScreen
 * (a guess from the tag's note that it differs from list test 01 only by its prefix).
 */
interface ListTestScreen2 {
    companion object ListTestContent {
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, ListTestIntent02>) =
            ListTestScreen.render(ctx.map { ListTestIntent01() })
    }
}
