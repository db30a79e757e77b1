package app.ui.layout

import androidx.compose.foundation.layout.Arrangement
import app.keyboard.getSmall

/** The gap between the items of a settings column, as the logging page names it (the small gap). */
val defaultSpacedArrangement: Arrangement.HorizontalOrVertical get() = getSmall()
