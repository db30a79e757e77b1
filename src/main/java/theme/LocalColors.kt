package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import tv.theme.EventClock
import tv.theme.TVColors

/** The theme's colour local (EventClock's, which AppTheme.colors reads), as the BelviLia grid provides it. */
val LocalColors: ProvidableCompositionLocal<TVColors> get() = EventClock.localColors()
