/*
 * Builds an environment picker. It shows the configuration environment read from local settings,
 * then a row of two tagged buttons that each open a dialog through EnvironmentComponent for Prod
 * or T0, then the device information. The composition locals are read once per composition and
 * captured by the click handlers, which pass them to the dialog launcher.
 */
package app.debug2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.keyboard.contentArrangement
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.navigation.layer.LocalRootComponent
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.configuration.ConfigurationEnvironment
import settings.LocalStorageHolder

object EnvironmentScreen {
  val environmentComposable: @Composable ((ContainerScope) -> Unit) = { container ->
    EnvironmentContent.renderEnvironment(container)
  }

  private object EnvironmentContent {
    @Composable
    fun renderEnvironment(container: ContainerScope) {
      Column(
        modifier = container.contentModifier(Modifier),
        verticalArrangement = contentArrangement,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // These locals are read here, during composition, because the onClick lambdas run outside
        // composition, where composition locals cannot be read.
        val settings = LocalStorageHolder.current
        val context = LocalContext.current
        val focusRegistry = LocalRootComponent.current
        // The label shows whatever environment the settings hold at the time this composes.
        StringText(text = "Environment: ${settings.configurationEnvironment}")
        Row(
          modifier = Modifier,
          horizontalArrangement = contentArrangement,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // Both buttons pass the same context, settings and focus registry. They differ only in
          // tag, label and the environment they request.
          ButtonComponents.TaggedButton(
            plainTag = "btnEnvProd",
            text = "Env: Prod",
            onClick = {
              EnvironmentComponent.launchEnvironmentDialog(
                context = context,
                settings = settings,
                focusRegistry = focusRegistry,
                env = ConfigurationEnvironment.Prod,
              )
            },
          )
          ButtonComponents.TaggedButton(
            plainTag = "btnEnvT0",
            text = "Env: T0",
            onClick = {
              EnvironmentComponent.launchEnvironmentDialog(
                context = context,
                settings = settings,
                focusRegistry = focusRegistry,
                env = ConfigurationEnvironment.T0,
              )
            },
          )
        }
        // The device info comes after the button row, so it sits at the bottom of the column.
        EnvironmentComponent.showDeviceInfo()
      }
    }
  }
}
