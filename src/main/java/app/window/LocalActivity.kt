/*
 * Supplies the hosting AppCompatActivity to composables, and reading it without a provider throws
 * IllegalStateException.
 */
package app.window

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalActivity: ProvidableCompositionLocal<AppCompatActivity> = staticCompositionLocalOf {
    error("LocalActivity is not initialized")
}
