package app.model

import app.ftu.FlowModel
import app.ftu.classID
import buffer.EventBuffer
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleData
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvhs.model.TileModel

@RunWith(RobolectricTestRunner::class)
class VoiceContextTest {

    private fun layer(reason: PageLifecycleReason) = EventBuffer<PageLifecycleEvent>(5).apply {
        add(PageLifecycleEvent(pageLifecycleData = PageLifecycleData(classID = FlowModel.classID), pageLifecycleReason = reason, deviceSessionId = "s"))
    }

    @Test
    fun theContextListsScreensMenusAndActiveLayers() {
        val context = VoiceContext.create(
            payloadTypes = arrayOf(IntentPayloadType.appcore_home, IntentPayloadType.appcore_epg),
            fenveLor = listOf(TileModel(id = 1, title = "Filme"), TileModel(id = 2, title = " ")),
            contentInformationEvent = null,
            epgInformation = EpgInformation(0, 1),
            navigationEvent = null,
            layerPageLifecycleEvents = hashMapOf("ftu" to layer(PageLifecycleReason.EnterPage), "old" to layer(PageLifecycleReason.LeavePage)),
            environment = ConfigurationEnvironment.Prod,
            isLoggedIn = true,
            settingsTargets = emptyList(),
            statistics = null,
            playerInformationEvent = null,
        )

        // Untitled tiles stay out of the home menu; a layer that was left is not active.
        assertEquals(listOf(VoiceMenu(1, "Filme")), context.availableScreens["appcore_home"]?.availableMenus)
        assertEquals("/appcore/home", context.availableScreens["appcore_home"]?.path)
        assertEquals(listOf(VoiceLayer("ftu", FlowModel.classID.title)), context.activeLayers)
        assertTrue(context.isFTURunning)
    }
}
