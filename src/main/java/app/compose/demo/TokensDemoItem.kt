package app.compose.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.backend.TokensDemoIntent

class TokensDemoItem : BaseModule() {

    /**
     * Registers the "Tokens" entry under BackendTests; its TokensDemoIntent route on the main
     * router shows Assets05Content.content.
     */
    override suspend fun register() {
        DemoPortal.registry.registerItem(
            category = "Tokens",
            topics = arrayOf(DemoPortalTopics.BackendTests),
            routerHolder = NavigationHolders.mainRouter(),
            routerType = TokensDemoIntent::class,
            content = Assets05Content.content
        )
    }
}
