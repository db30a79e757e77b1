package parentalcontrol

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.parentalcontrol.UnblockDemo01Intent

internal class Demo01Registration : BaseModule() {
    override suspend fun setup() {
        DemoPortal.registerItem(
            name = "ParentalControl 01",
            tags = arrayOf(DemoPortalTopics.ParentalControlTests),
            routeHolder = NavigationHolders.secondaryHolder,
            intent = UnblockDemo01Intent::class,
            content = Demo01Composables.demo01Content
        )
    }
}
