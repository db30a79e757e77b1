/*
 * Provides a module-internal composable lambda that forwards the route scope, typed by the picture
 * validation intent, to the validation content's demo screen renderer.
 */
package app.elnebex

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.cts.CtsPictureValidationDemoIntent

internal object CtsPictureValidationDemoContent {

    val content: @Composable (RouteScope<MainRouterIntent, CtsPictureValidationDemoIntent>) -> Unit = {
        PictureValidationScreen.ValidationContent.renderDemoScreen(it)
    }

}
