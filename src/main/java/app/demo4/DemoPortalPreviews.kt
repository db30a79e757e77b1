/*
 * Shows the demo portal on a 720p TV preview device by rendering the main router's route for the
 * demo portal intent, with the route's receiver passed to the preview content.
 */
package app.demo4

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import app.navigation.NavigationHolders
import compose.router.renderRoute
import de.meldalio.android.compose.intents.DemoPortalIntent

@Composable
@Preview(device = Devices.TV_720p)
fun DemoPortalPreviewDark() {
    renderRoute(NavigationHolders.mainRouter, DemoPortalIntent::class) {
        DemoPortalPreviews.previewContent(this)
    }
}
