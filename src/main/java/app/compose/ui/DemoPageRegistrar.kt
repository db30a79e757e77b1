/*
 * Registers the router test demo pages while the module initializes. Each DemoPortal.register call
 * binds a display name, the RouterTests topic, the shared secondaryHolder router state and an
 * intent class to a route composable from RouterComposables. Three more screens are then
 * registered straight on secondaryHolder, with no portal name, topic or intent class given. All
 * nine registrations use secondaryHolder, so every one of these routes lives in the same router
 * state.
 */
package app.compose.ui

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.routertest.RouterTest03Intent
import de.meldalio.app.dev.routertest.RouterTestAppIntent
import de.meldalio.app.dev.routertest.RouterTestIntent
import de.meldalio.app.dev.routertest.RouterTestSubDeepIntent
import de.meldalio.app.dev.routertest.RouterTestSubIntent
import de.meldalio.app.dev.routertest.VoiceSearchDemoIntent

class DemoPageRegistrar: BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Routing Tests",
            topics = arrayOf(DemoPortalTopics.RouterTests),
            routerState = secondaryHolder,
            typ = RouterTestIntent::class
        ) {
            // Inside with, this means RouterComposables, so the labelled this@register is needed
            // to pass the register lambda's own receiver on to the route function.
            with (RouterComposables) {
                routerTestRoute(this@register)
            }
        }

        DemoPortal.register(
            name = "Routing State Tests",
            topics = arrayOf(DemoPortalTopics.RouterTests),
            routerState = secondaryHolder,
            typ = RouterTest03Intent::class
        ) {
            with (RouterComposables) {
                routerTest03Route(this@register)
            }
        }

        DemoPortal.register(
            name = "Routing to external Apps",
            topics = arrayOf(DemoPortalTopics.RouterTests),
            routerState = secondaryHolder,
            typ = RouterTestAppIntent::class
        ) {
            with (RouterComposables) {
                routerTestAppRoute(this@register)
            }
        }

        DemoPortal.register(
            name = "Voice Search Page",
            topics = arrayOf(DemoPortalTopics.RouterTests),
            routerState = secondaryHolder,
            typ = VoiceSearchDemoIntent::class
        ) {
            with (RouterComposables) {
                voiceSearchDemoRoute(this@register)
            }
        }


        // Only this entry overrides exact and reloadOnChange, setting both to false; every other
        // registration keeps register's defaults for them.
        DemoPortal.register(
            name = "Routing Sub 1",
            topics = arrayOf(DemoPortalTopics.RouterTests),
            routerState = secondaryHolder,
            typ = RouterTestSubIntent::class,
            exact = false,
            reloadOnChange = false
        ) {
            with (RouterComposables) {
                routerTestSubRoute(this@register)
            }
        }

        DemoPortal.register(
            name = "Routing Sub 2",
            topics = arrayOf(DemoPortalTopics.RouterTests),
            routerState = secondaryHolder,
            typ = RouterTestSubDeepIntent::class
        ) {
            with (RouterComposables) {
                routerTestSubDeepRoute(this@register)
            }
        }


        // These three screens go onto the secondary router directly instead of through
        // DemoPortal.register, so no name, topic or intent class is given for them. Unlike the
        // portal lambdas, they pass no receiver and call the RouterComposables screen functions
        // with no arguments.
        secondaryHolder.registerRoute {
            with (RouterComposables) {
                routerTest01Screen()
            }
        }
        secondaryHolder.registerRoute {
            with (RouterComposables) {
                routerTest01aScreen()
            }
        }
        secondaryHolder.registerRoute {
            with (RouterComposables) {
                routerTest02Screen()
            }
        }
    }
}
