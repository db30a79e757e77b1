/*
 * Holds one composable route lambda for GarreRio01DemoIntent routes that draws
 * GarreRio01Demo.Content, and getContent hands out that stored lambda.
 */
package garrerio

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.garrerio.GarreRio01DemoIntent

object GarreRioPreview {

    /**
     * Created once when the object initializes, so every caller shares this instance.
     */
    val contentLambda: @Composable RouteScope<MainRouterIntent, GarreRio01DemoIntent>.() -> Unit = {
        GarreRio01Demo.Content()
    }

    fun getContent(
    ): @Composable RouteScope<MainRouterIntent, GarreRio01DemoIntent>.() -> Unit {
        return contentLambda
    }

}
