/*
 * Exposes a composable that takes a ContainerScope and centres one tagged button in a full-width
 * box. Pressing the button starts a DemoPortalIntent on the router found in the composition. The
 * public lambda only forwards to a private renderer, so callers hold a plain value rather than a
 * function reference.
 */
package app.debug2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.keyboard.contentArrangement
import app.navigation.layer.ContainerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouterComponent as IntentRouter
import compose.router.routerHistoryLocal
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent

object DemoPortalScreen {
  val demoPortalComposable: @Composable ((ContainerScope) -> Unit) = { container ->
    DemoPortalContent.renderDemoPortal(container)
  }

  private object DemoPortalContent {
    @Composable
    fun renderDemoPortal(container: ContainerScope) {
      // The box spans the full width and centres the column, which takes its own sizing from the
      // container's modifier.
      Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Column(
          modifier = container.contentModifier(Modifier),
          verticalArrangement = contentArrangement,
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // Only a router that handles main-router intents can open the demo portal.
          val router = routerHistoryLocal.current?.history as? IntentRouter<MainRouterIntent>
          // The cast's type argument is erased at runtime, so only the IntentRouter type is
          // checked. When no router is present, or it is another type, router is null and the
          // click starts nothing.
          ButtonComponents.TaggedButton(
            plainTag = "demoPortal",
            text = "Demo Portal",
            onClick = {
              router?.startIntentAsync(DemoPortalIntent())
            },
          )
        }
      }
    }
  }
}
