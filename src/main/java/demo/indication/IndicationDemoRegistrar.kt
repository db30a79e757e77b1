/*
 * Registers the indication demo with the demo portal under two topics when this module
 * initializes, so that IndicationDemoIntent opens IndicationDemoPage.
 */
package demo.indication

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.indication.IndicationDemoIntent

class IndicationDemoRegistrar : BaseModule() {
   override suspend fun initialize() {
      // onItem runs with the route scope as its receiver, and this is passed on as show's ctx.
      DemoPortal.register(
         name = "Button Pressed Indications",
         arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.IndicationTests),
         NavigationHolders.secondaryHolder,
         typ = IndicationDemoIntent::class,
         onItem = { IndicationDemoPage.show(this) }
      )
   }
}
