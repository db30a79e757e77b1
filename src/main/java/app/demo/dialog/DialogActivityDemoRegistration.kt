/*
 * Registers the dialog demo with the demo portal when the module's suspend register runs. The
 * portal entry links DialogActivityDemoIntent to the secondary navigation holder and uses
 * dialogItem as its screen content.
 */
package app.demo.dialog

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.activity.DialogActivityDemoIntent

class DialogActivityDemoRegistration : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "DialogActivity",
            topics =
                arrayOf(
                    DemoPortalTopics.AndroidTests,
                    DemoPortalTopics.ActivityTests,
                ),
            routerState = NavigationHolders.secondaryHolder,
            typ = DialogActivityDemoIntent::class,
            onItem = DialogActivityDemoComposables.dialogItem)
    }
}
