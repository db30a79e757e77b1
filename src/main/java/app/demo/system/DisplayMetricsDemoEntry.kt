/*
 * Registers the Display Metrics demo with the demo portal when the module initializes.
 */
package app.demo.system

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.system.DisplayMetricsDemoIntent

class DisplayMetricsDemoEntry : BaseModule() {
    override suspend fun initialize() {
        // Files the demo under both the Android and system test topics, on the secondary
        // navigation holder, with DisplayMetricsDemoIntent as its intent class.
        DemoPortal.register(
            "Display Metrics",
            arrayOf(DemoPortalTopics.AndroidTests, DemoPortalTopics.SystemTests),
            NavigationHolders.secondaryHolder,
            DisplayMetricsDemoIntent::class,
            onItem = DisplayMetricsDemoComposable.displayMetricsDemo)
    }
}
