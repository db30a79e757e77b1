package demo.detailpages

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.detailpages.DetailPages01DemoIntent

/**
 * Registers the Detail Pages demo in the Demo Portal.
 *
 * - **Title:** "T_DetailPage Examples"
 * - **Topics:** UIDesignTests, TemplatesTest
 */
class DetailPagesDemoRegistrar : BaseModule() {
    /**
     * Registers under the UIDesignTests and TemplatesTest topics on the secondary holder.
     * DetailPages01DemoIntent links the entry to DetailPagesDemoContent.content.
     */
    override suspend fun onStart() {
        DemoPortal.register(
            name = "T_DetailPage Examples",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = DetailPages01DemoIntent::class,
            onItem = DetailPagesDemoContent.content
        )
    }
}
