/*
 * Composition local that supplies a ConfigurationDt; readers with no provider above them get both
 * switches off.
 */
package app.settings2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val defaultConfig: ProvidableCompositionLocal<ConfigurationDt> = staticCompositionLocalOf {
    ConfigurationDt()
}
