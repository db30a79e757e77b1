package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The focus frame a container draws over its content. The tiles of this app draw their own focus
 * border (FocusBorder, focusScale), so the frame adds nothing over them.
 */
@Composable
fun LayerScope.rememberFocusFrame(): @Composable () -> Unit = remember { {} }
