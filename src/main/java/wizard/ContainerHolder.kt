/*
 * Stores a composable lambda that draws three counters in one top-aligned row with small spacing,
 * for use as a container's content. The ContainerScope argument is not read.
 */
package wizard

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.keyboard.Spacings
import app.navigation.layer.ContainerScope

object ContainerHolder {
    val containerContent: @Composable (ContainerScope) -> Unit =
        {
            Row(
                modifier = Modifier,
                horizontalArrangement = Spacings.small,
                verticalAlignment = Alignment.Top,
            ) {
                // A Row places children left to right in call order.
                WizardPage2Screen.renderCounter("but1_1")
                WizardPage2Screen.renderCounter("but1_2")
                WizardPage2Screen.renderCounter("but1_3")
            }
        }
}
