package app.ui.button

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier

/** A button style that fills the width its column gives it, so stacked buttons line up (the widest sets the width). */
val fillWidthStyle = ButtonBehavior(
    constraints = Modifier
        .height(StyleCatalog.ButtonComponents.buttonHeight)
        .fillMaxWidth()
)
