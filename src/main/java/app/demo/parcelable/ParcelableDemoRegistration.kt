/*
 * Registers the Parcelable demo with DemoPortal under the Android tests topic during module setup.
 * It uses the secondary navigation holder and renders ParcelableDemoContent.content for
 * ParcelableDemoIntent.
 */
package app.demo.parcelable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.parcelable.ParcelableDemoContent
import de.meldalio.app.dev.android.parcelable.ParcelableDemoIntent

class ParcelableDemoRegistration : BaseModule() {

    override suspend fun setup() {
        DemoPortal.register(
            name = "Parcelable",
            topics = arrayOf(
                DemoPortalTopics.AndroidTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            onItem = ParcelableDemoContent.content,
            typ = ParcelableDemoIntent::class
        )
    }
}
