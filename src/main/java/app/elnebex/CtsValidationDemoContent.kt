/*
 * Exposes the composable lambda for the validation demo route, forwarding its scope to
 * CtsValidation.Content; the registration module below passes it on.
 */
package app.elnebex

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.cts.CtsValidationDemoIntent

object CtsValidationDemoContent {

    val content: @Composable (RouteScope<MainRouterIntent, CtsValidationDemoIntent>) -> Unit = {
        CtsValidation.Content(it)
    }
}
