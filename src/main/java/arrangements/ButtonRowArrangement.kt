package arrangements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/** The gap between the buttons of a demo's button row. */
val buttonRowArrangement: Arrangement.Horizontal = Arrangement.spacedBy(24.dp / 2)
