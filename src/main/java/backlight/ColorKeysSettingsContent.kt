/*
 * Shows the backlight profile options, but only after a remembered remote MAC address exists and
 * is not blank.
 */
package backlight

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

object ColorKeysSettingsContent {
    val content: @Composable DemoPageFrameScope.() -> Unit = {


        val remoteMac = BacklightComponent.rememberRemoteMac().value

        if (remoteMac != null && !remoteMac.isBlank()) BacklightComponent.showProfileOptions(
            remoteMac
        )

    }
}
