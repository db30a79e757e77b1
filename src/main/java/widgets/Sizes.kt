package widgets

import androidx.compose.ui.unit.dp

/** The widgets' sizes: [toggleWidth] is a settings toggle row's width. */
object Sizes {
    val toggleWidth = 1280.dp / 2
}
