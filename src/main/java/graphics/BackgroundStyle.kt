package graphics

import androidx.compose.ui.graphics.Color

/** The log colours of the block input demo 02: [accent] marks its onReady line, [highlight] its key lines (as the other input demos colour them). */
class BackgroundStyle {
    companion object {
        fun accent(): Color = Color.Green
        fun highlight(): Color = Color.Yellow
    }
}
