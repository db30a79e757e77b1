package backlight

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.ResourceIds

/** The colour keys' settings screen (ColorKeyScreenHolder), as the settings menu lists it. */
internal object ColorKeyScreen

/** The screen's title: the label of its settings menu entry (menu.RemoteControlMenu's colour keys). */
@Composable
internal fun settingsTitle(screen: ColorKeyScreen): String = stringResource(ResourceIds.remote_control_keys)
