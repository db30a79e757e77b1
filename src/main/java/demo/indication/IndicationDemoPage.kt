/*
 * Shows a demo screen with two tagged buttons that both start an EpgPageIntent, so their
 * pressed-state indications can be compared. The first button sits inside the Content theme
 * wrapper. The second gets FlashingIndication through LocalIndication, which replaces the
 * indication only for composables inside that provider.
 */
package demo.indication

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.flashing.FlashingIndication
import app.navigation.layer.LayerScope as MainLayer
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import androidx.compose.material.MaterialTheme as Content
import compose.router.RouteScope
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.indication.IndicationDemoIntent

interface IndicationDemoPage {

   companion object {

      /**
       * Takes the route scope as an explicit parameter because the registrar calls it from its
       * onItem lambda. Only the scope's history is used here.
       */
      @Composable
      fun show(ctx: RouteScope<MainRouterIntent, IndicationDemoIntent>) = DemoPageFrame {
         MainLayer.Container("IndicationDemo") {
            Column {
               // This lambda is rebuilt on each recomposition of the Column and shared by both
               // buttons, so both start the same EpgPageIntent through the scope's history.
               val navToBVC = { ctx.history.startIntentAsync(EpgPageIntent()) }
               Content {
                  ButtonComponents.TaggedButton(tag = "btnMaterial", text = "Material Ripple Indication", onClick = { navToBVC() })
               }
               Spacer(Modifier.height(16.dp))

               // The button below is drawn with the flashing TV indication instead of the default one
               CompositionLocalProvider(LocalIndication provides FlashingIndication) {
                  // The onClick matches the first button's, so the only difference between the two
                  // buttons is the indication in effect.
                  ButtonComponents.TaggedButton(tag = "btnTVIndication", text = "Simple TVIndication", onClick = { navToBVC() })
               }
            }
         }
      }
   }
}
