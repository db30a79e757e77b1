package app.ui.button

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier

/** A button style of one fixed width (the widest button), so a long label keeps the row's layout. */
val fixedWidthStyle = ButtonBehavior(
    constraints = Modifier
        .height(StyleCatalog.ButtonComponents.buttonHeight)
        .width(StyleCatalog.ButtonComponents.maxWidth)
)
