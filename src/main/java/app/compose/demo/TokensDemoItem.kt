/*
 * Registers a Tokens entry under the BackendTests topic of the demo portal, routed by
 * TokensDemoIntent on the main router route.
 */
package app.compose.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.backend.TokensDemoIntent

class TokensDemoItem : BaseModule() {

    override suspend fun register() {
        // Works the same way as the CMP entry, but its content comes from TokensComposables.
        DemoPortal.register(
            name = "Tokens",
            topics = arrayOf(DemoPortalTopics.BackendTests),
            routerState = NavigationHolders.mainRouterRoute,
            typ = TokensDemoIntent::class,
            onItem = TokensComposables.tokensItemLambda
        )
    }
}
