package globalerror

import app.codeid.CodeID
import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.renderLayer
import keyevent.LocalKeyEventManager
import org.robolectric.Robolectric
import app.notification.NotificationLayer
import app.notification.NotificationModel
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import layers.findController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GlobalErrorScreenTest {
    private fun error(text: String, forwardToUI: Boolean) = SystemMonitoring.ErrorEvent(
        IllegalStateException(), GlobalClassIDs.HomePage, GlobalErrorIDs.IllegalStateException, CodeID(1, "load"),
        displayText = text, forwardToUI = forwardToUI, deviceSessionId = SystemMonitoringEvents.sessionId,
    )

    @Test
    fun errorsForwardedToTheUiShowAsErrorNotifications() {
        // as RootComposable composes it: beside the layers, in the root layer scope
        var registry: FocusRegistry? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides RemoteKeys()) {
                LayerScope.RootContent {
                    registry = LocalRootComponent.current
                    show()
                    LayerScope.renderLayer("notificationLayer", 200, { NotificationLayer(it) }) {}
                }
            }
        }
        ComposeHostView.of(activity)!!.renderPng()

        SystemMonitoringEvents.publish(error("Not for the user", forwardToUI = false))
        SystemMonitoringEvents.publish(error("No connection", forwardToUI = true))
        val layer = registry!!.findController("notificationLayer") as NotificationLayer
        // the monitoring events reach their subscribers on the computation scheduler
        repeat(100) { if (layer.pipeline.data.value.isEmpty()) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        assertEquals(listOf(NotificationModel("No connection", NotificationType.Error)), layer.pipeline.data.value.map { it.props.model })
    }
}
