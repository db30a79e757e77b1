/*
 * Registers list and grid test demos with DemoPortal when the module initializes. Each of the
 * thirteen entries pairs a display title with the ListTests topic, the shared secondaryNavHandler,
 * an intent class and a content item from ListTestRoutes. After all entries are registered, the
 * route to ListTestRoutes.targetScreen is registered on the same handler.
 */
package app.listtest

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.secondaryNavHandler
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.listtest.CycledListTestIntent03
import de.meldalio.app.dev.listtest.CycledListTestIntent07
import de.meldalio.app.dev.gridtest.GridTestIntent01
import de.meldalio.app.dev.listtest.ListTestIntent01
import de.meldalio.app.dev.listtest.ListTestIntent02
import de.meldalio.app.dev.listtest.ListTestIntent03
import de.meldalio.app.dev.listtest.ListTestIntent05
import de.meldalio.app.dev.listtest.ListTestIntent06
import de.meldalio.app.dev.listtest.ListTestIntent07
import de.meldalio.app.dev.listtest.ListTestIntent08
import de.meldalio.app.dev.listtest.ListTestIntent12
import de.meldalio.app.dev.listtest.ListTestIntent13
import de.meldalio.app.dev.listtest.ListWeirdIntent07

class ListTestRegistry(
) : BaseModule() {
    /**
     * Suspending override of the BaseModule initialization hook, so the registrations happen
     * whenever the module is initialized.
     */
    override suspend fun initialize() {
        // The apply block makes DemoPortal the receiver, so the unqualified register calls below
        // resolve against it.
        DemoPortal.apply {
            // Every entry, including the grid test, is filed under this single topic.
            val topics = DemoPortalTopics.ListTests

            // Each call wraps the topic in its own new one-element array, and names content
            // explicitly because it follows the positional arguments.
            register("List test 01", arrayOf(topics), secondaryNavHandler, ListTestIntent01::class, content = ListTestRoutes.listTest01Item)
            register("List test 02", arrayOf(topics), secondaryNavHandler, ListTestIntent02::class, content = ListTestRoutes.listTest02Item)
            register("List test 03", arrayOf(topics), secondaryNavHandler, ListTestIntent03::class, content = ListTestRoutes.listTest03Item)
            register("List test 05", arrayOf(topics), secondaryNavHandler, ListTestIntent05::class, content = ListTestRoutes.listTest05Item)
            register("List test 06", arrayOf(topics), secondaryNavHandler, ListTestIntent06::class, content = ListTestRoutes.listTest06Item)
            register("List test 07", arrayOf(topics), secondaryNavHandler, ListTestIntent07::class, content = ListTestRoutes.listTest07Item)
            register("List test 08 (carousel)", arrayOf(topics), secondaryNavHandler, ListTestIntent08::class, content = ListTestRoutes.listTest08Item)
            register("List test 12", arrayOf(topics), secondaryNavHandler, ListTestIntent12::class, content = ListTestRoutes.listTest12Item)
            register("List test 13", arrayOf(topics), secondaryNavHandler, ListTestIntent13::class, content = ListTestRoutes.listTest13Item)
            register("Cycled List T03", arrayOf(topics), secondaryNavHandler, CycledListTestIntent03::class, content = ListTestRoutes.cycledListTest03Item)
            register("Cycled List T07", arrayOf(topics), secondaryNavHandler, CycledListTestIntent07::class, content = ListTestRoutes.cycledListTest07Item)
            register("Weird List T07", arrayOf(topics), secondaryNavHandler, ListWeirdIntent07::class, content = ListTestRoutes.listWeird07Item)
            // The grid demo uses an intent from the gridtest package but is still grouped with the
            // list tests.
            register("Grid Test 01", arrayOf(topics), secondaryNavHandler, GridTestIntent01::class, content = ListTestRoutes.gridTest01Item)

            // Registered on the handler after all entries.
            secondaryNavHandler.registerRoute(ListTestRoutes.targetScreen)
        }
    }
}
