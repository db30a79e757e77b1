package parentalcontrol

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.parentalcontrol.UnblockDemo02Intent

internal class Demo02Registration : BaseModule() {
    override suspend fun setup() {
        DemoPortal.registerItem(
            name = "ParentalControl 02",
            tags = arrayOf(DemoPortalTopics.ParentalControlTests),
            routeHolder = NavigationHolders.secondaryHolder,
            intent = UnblockDemo02Intent::class,
            content = Demo02Composables.demo02Content
        )
    }
}
