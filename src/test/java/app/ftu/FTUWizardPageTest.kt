package app.ftu

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.app.tv.wizards.ftu.FTUWizardPageIntent
import de.meldalio.tv.vod.model.OutputUrl
import de.meldalio.tv.vod.model.tvhs.TutorialFtuPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvhs.model.FirstTimeUsageFlowResponse
import tvhs.model.TutorialPageFlowContent
import tvhs.model.TutorialSection

@RunWith(RobolectricTestRunner::class)
class FTUWizardPageTest {
    private fun section(vararg urls: String) = TutorialSection(pages = urls.map { TutorialFtuPage(pageLink = OutputUrl(it)) })

    @Test
    fun theNextPageFollowsInItsSectionThenInTheNextSectionWithPagesAndEndsTheFlowAfterTheLast() {
        val flow = FirstTimeUsageFlowResponse(content = TutorialPageFlowContent(listOf(section("a1", "a2"), section(), section("c1"))))
        val model = FlowModel(flow, emptyMap(), "a1", "bg", false, SystemMonitoringParameter())

        val second = FTUWizardPage.nextPage(model, FTUWizardPageIntent("a1", 0, 0))
        assertEquals(FTUWizardPageIntent("a2", 0, 1, "bg"), second)
        // the empty section is passed over
        assertEquals(FTUWizardPageIntent("c1", 2, 0, "bg"), FTUWizardPage.nextPage(model, second!!))
        assertNull(FTUWizardPage.nextPage(model, FTUWizardPageIntent("c1", 2, 0)))
    }
}
