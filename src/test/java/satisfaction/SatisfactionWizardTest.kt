package satisfaction

import androidx.activity.compose.ComposeHostView
import app.config3.SatisfactionOverlayData
import app.config3.SatisfactionQRData
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDialogLayer
import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import app.ui.compose.SatisfactionRoutesContent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SatisfactionWizardTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun texts() = host.shownTexts()

    private fun waitFor(text: String) = host.textsWhen { text in it }

    @Test
    fun fromTheStageTheSurveyGoesFromTheScoreThroughTheReasonsToTheQrCodesAndIsMarkedDone() {
        AndroidStorage.create(RuntimeEnvironment.getApplication())
        val service = hostDialogLayer(remote) { host = it }
        service.show(SatisfactionRoutesContent, SatisfactionWizardModel(0, true, listOf(SatisfactionQRData("https://qr.example/1.png", "Survey")))).test()
        assertTrue(waitFor("Satisfaction start title").contains("Satisfaction start option1"))
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        assertTrue(waitFor("Satisfaction reasons title").contains("Satisfaction reasons title"))
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val end = waitFor("Satisfaction wizard survey end title")
        assertTrue(end.toString(), end.containsAll(listOf("Satisfaction wizard survey end text", "Survey")))
        assertNotNull(AndroidStorage.getInstance().generalSettings.satisfactionQueryFinishedDate)
    }

    @Test
    fun theSurveyIsDueForBetaTestersTwoWeeksAfterTheFtuOncePerCampaignOutsideTheBlockout() {
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        val campaign = SatisfactionOverlayData(startDate = Date(now - day), endDate = Date(now + day))
        val ftuDone = Date(now - 15 * day)
        assertTrue(shouldShow(ftuDone, null, campaign, true))
        assertFalse("not a beta tester", shouldShow(ftuDone, null, campaign, false))
        assertFalse("FTU finished less than 14 days ago", shouldShow(Date(now - 13 * day), null, campaign, true))
        val longCampaign = campaign.copy(startDate = Date(now - 20 * day))
        assertFalse("already shown in this campaign", shouldShow(Date(now - 30 * day), Date(now - 15 * day), longCampaign, true))
        assertTrue("shown before this campaign", shouldShow(Date(now - 30 * day), Date(now - 21 * day), longCampaign, true))
        assertFalse("campaign over", shouldShow(ftuDone, null, campaign.copy(endDate = Date(now - 1)), true))
        val allDay = campaign.copy(blockoutTimeStart = "00:00", blockoutTimeEnd = "23:59")
        assertEquals(allDay.isInTimeWindow(Date()), !shouldShow(ftuDone, null, allDay, true))
    }
}
