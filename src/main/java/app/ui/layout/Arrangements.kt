package app.ui.layout

import androidx.compose.foundation.layout.Arrangement
import app.keyboard.getSmall

/** The gap between the items of a settings column, as the logging page names it (the small gap). */
val defaultSpacedArrangement: Arrangement.HorizontalOrVertical get() = getSmall()

/** The gap between the buttons of an onboarding page's button row (the small gap). */
val buttonArrangement: Arrangement.HorizontalOrVertical get() = getSmall()

/** The gap between the buttons and rows of a demo page, as the specialized dialogs demo names it (the small gap). */
fun demoArrangement(): Arrangement.HorizontalOrVertical = getSmall()
