package app.notification

import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import layers.findController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.navigation.layer.hostLayer
import app.navigation.layer.idleUntil
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationLayerTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun theNotificationHostShowsANotificationThatEndsAfterItsTimeout() {
        val registry = hostLayer("notificationLayer", 1, { NotificationLayer(it) }, onHost = { host = it }) { NotificationHost(pipeline) }

        val events = registry.notificationService().observe(NotificationModel("Saved", timeout = 1)).test()
        val layer = registry.findController("notificationLayer") as NotificationLayer
        // the host starts the group it shows, and reads its text out while it is active
        host.renderPng()
        host.renderPng()
        val spoken = host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .mapNotNull { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null } }.flatten()
        assertEquals(listOf("Saved"), spoken)

        events.awaitDone(5, TimeUnit.SECONDS)
        events.assertValues(NotificationMessageStart("create"), NotificationMessageShow("show"), NotificationMessageFinal("timer"))
        assertTrue(layer.pipeline.data.value.isEmpty())
    }

    @Test
    fun aNotificationLeavesTheHostOnceItsObserverLetsGo() {
        val registry = hostLayer("notificationLayer", 1, { NotificationLayer(it) }, onHost = { host = it }) { NotificationHost(pipeline) }

        val events = registry.notificationService().observe(NotificationModel("Login failed", timeout = Long.MAX_VALUE)).test()
        val layer = registry.findController("notificationLayer") as NotificationLayer
        host.renderPng()
        assertTrue(layer.pipeline.data.value.isNotEmpty())

        events.dispose()
        idleUntil { host.renderPng(); layer.pipeline.data.value.isEmpty() }
        assertTrue(layer.pipeline.data.value.isEmpty())
    }
}
