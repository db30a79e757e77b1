package demo

import android.content.Intent
import android.os.Looper
import app.demo4.resetDemoHub
import app.navigation.layer.DemoHub
import app.navigation.layer.hostDemoHub
import de.meldalio.android.context.AppPackages
import de.meldalio.app.dev.netflix.PADIDeviceIntegrationDemoIntent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The PADI demo's ESN receiver: the demo asks the Netflix app for the device's ESN, and its receiver takes the answer broadcast. */
@RunWith(RobolectricTestRunner::class)
class PadiDemoEsnTest {
    private lateinit var hub: DemoHub
    private val context = RuntimeEnvironment.getApplication()

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::hub.isInitialized) hub.close() }

    /** The ESN that the PADI Token button sends (held by the demo's screen). */
    private fun esn(): String? = PadiDemo.PadiDemoScreen::class.java.getDeclaredField("esnValue").apply { isAccessible = true }.get(null) as String?

    @Test
    fun theDemoAsksNetflixForTheEsnAndItsReceiverTakesTheAnswer() {
        hub = hostDemoHub(IntegrationDemoPortal())
        hub.open(PADIDeviceIntegrationDemoIntent())
        hub.waitFor("PADI integration demo")

        val request = shadowOf(context).broadcastIntents.last { it.action == "com.netflix.ninja.intent.action.ESN" }
        assertEquals(AppPackages.Netflix.packageName, request.`package`)
        assertTrue(shadowOf(context).registeredReceivers.any { it.intentFilter.hasAction("com.netflix.ninja.intent.action.ESN_RESPONSE") })

        // the Netflix app answers, holding the ESN permission
        context.sendBroadcast(Intent("com.netflix.ninja.intent.action.ESN_RESPONSE").putExtra("ESNValue", "NFANDROID2-PRV-T0-1"), "com.netflix.ninja.permission.ESN")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("NFANDROID2-PRV-T0-1", esn())
    }
}
