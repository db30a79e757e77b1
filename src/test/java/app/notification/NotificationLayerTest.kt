package app.notification

import layers.findController
import org.junit.Assert.assertTrue
import app.navigation.layer.hostLayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationLayerTest {
    @Test
    fun aNotificationShowsInTheLayerFoundByItsIdAndEndsAfterItsTimeout() {
        val registry = hostLayer("notificationLayer", 1, { NotificationLayer(it) })

        val events = registry.notificationService().observe(NotificationModel("Saved", timeout = 0)).test()
        val layer = registry.findController("notificationLayer") as NotificationLayer
        val shown = layer.pipeline.data.value.single()
        // what the notification host does when the group first appears
        shown.start()

        events.awaitDone(5, TimeUnit.SECONDS)
        events.assertValues(NotificationMessageStart("create"), NotificationMessageShow("show"), NotificationMessageFinal("timer"))
        assertTrue(layer.pipeline.data.value.isEmpty())
    }
}
