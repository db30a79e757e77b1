package app.demo4

import app.base.BaseModule
import app.navigation.NavigationHolders
import compose.router.RouterState
import de.meldalio.module.BaseModulePhase

/**
 * The module phase, the main router's routes and the portal's entries are process-wide: each demo hub
 * test starts from none of them, so one test's registrations don't show in the next one's portal.
 */
fun resetDemoHub() {
    BaseModule::class.java.getDeclaredField("currentPhase").apply { isAccessible = true }.set(null, BaseModulePhase.Unspecified)
    (RouterState::class.java.getDeclaredField("routes").apply { isAccessible = true }
        .get(NavigationHolders.secondaryHolder) as MutableList<*>).clear()
    (DemoPortal.DemoPortalRegistry::class.java.getDeclaredField("itemStore").apply { isAccessible = true }
        .get(DemoPortal.DemoPortalRegistry) as MutableList<*>).clear()
}
