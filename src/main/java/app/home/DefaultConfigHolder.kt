package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import compose.router.RouteScope
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import tv.theme.AppTheme

/**
 * The home page that HomeScreenComposables hands each HomePageIntent route to: the page
 * background with the menu entries the intent asks for. Its lanes (HomePageModel) are not in the
 * build yet.
 */
internal object DefaultConfigHolder {
    const val TAG = "HomePage"

    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, HomePageIntent>) {
        val menuIds = ctx.location.intent.menuId
        Box(
            modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).testTag(TAG),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = if (menuIds.isEmpty()) TAG else menuIds.joinToString(" / "),
                color = AppTheme.colors.text,
                modifier = Modifier.padding(48.dp),
            )
        }
    }
}
