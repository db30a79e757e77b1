/*
 * Binds Previews01DemoIntent to the detail-page demo: the RouteScope content lambda only calls
 * QuizPreviewHolder.renderQuizPage.
 */
package app.preview.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.preview.Previews01DemoIntent

internal object Preview01Composables {
    val content: @Composable RouteScope<MainRouterIntent, Previews01DemoIntent>.() -> Unit = {
        QuizPreviewHolder.renderQuizPage()
    }
}
