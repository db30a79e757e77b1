/*
 * Holds the route content lambda registered for the demo; when it runs inside a route scope, it
 * passes that scope to the recording list screen's Content.
 */
package recording.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.templates.recordingList.RecordingList01DemoIntent

object RecordingListDemoHolder {
    val content: @Composable RouteScope<MainRouterIntent, RecordingList01DemoIntent>.() -> Unit = {
        RecordingListDemoScreens.RecordingListScreen.Content(this)
    }
}
