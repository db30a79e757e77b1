package app.ui.header

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.function.Registry
import app.function.RenderHeader
import app.ui.header.style.HeaderStyle

/**
 * The home page header in the header demo's call form: [style] is the notification state it shows,
 * [isVisible] its visibility state (reduced unless it holds).
 */
@Composable
fun Registry.Companion.RenderHeader(
    modifier: Modifier = Modifier,
    id: String,
    isVisible: State<Boolean> = remember { mutableStateOf(false) },
    style: HeaderStyle,
) = instance.RenderHeader(modifier, id, isVisible, notifications = style)
