package app.guestmode

import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.navigation.layer.hostLayer
import app.navigation.layer.idleUntil
import app.notification.NotificationHost
import app.notification.NotificationLayer
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendVersionInfo
import meta.info.cache.MetaInfoVersion
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GuestModeComponentModelTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun aGuestModeEventShowsTheGuestModeNotification() {
        val registry = hostLayer("notificationLayer", 1, { NotificationLayer(it) }, onHost = { host = it }) { NotificationHost(pipeline) }
        val watcher = GuestModeComponentModel().observeGuestMode(registry, RuntimeEnvironment.getApplication()).test()

        SystemMonitoringEvents.sendVersionInfo(MetaInfoVersion.next())
        // the card reads its text out once its effect (run from the main looper) has shown it; before, it reads ""
        var spoken = emptyList<String>()
        idleUntil {
            host.renderPng()
            spoken = host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
                .mapNotNull { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null } }.flatten().filter { it.isNotEmpty() }
            spoken.isNotEmpty()
        }
        assertEquals(listOf("Guest mode notification"), spoken)
        watcher.dispose()
    }
}
