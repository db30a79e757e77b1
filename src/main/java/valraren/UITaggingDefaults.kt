package valraren

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** Provides the [UITaggingComponent] as a composition local, defaulting to [UITaggingComponent.default]. */
val defaultComponent: ProvidableCompositionLocal<UITaggingComponent> = staticCompositionLocalOf { UITaggingComponent.default }
