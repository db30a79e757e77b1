package theme

import androidx.compose.foundation.layout.Arrangement
import app.keyboard.Spacings

/** The small gap between a menu's rows and columns (the hidden menu's form). */
fun spacedArrangement(): Arrangement.HorizontalOrVertical = Spacings.small
