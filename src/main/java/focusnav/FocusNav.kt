package focusnav

import androidx.compose.runtime.Composable
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import keyevent.VirtualKeyEvent

// The focus navigation under the names the settings row (app/recordinglist/SettingsRow.kt) imports.

typealias FocusEvent = app.navigation.layer.FocusComponent
typealias RefPoints = de.meldalio.android.compose.navigation.MeasurementRefPoints
typealias KeyBinding = KeyFilter

/** The layer scope the row's element and key handler hang on (the default layer's). */
val NavigationModifier: LayerScope get() = LayerScope.DEFAULT

/** A handler of the keys [binding] names, in the nearest element of [scope]: [onKey] answers whether it took the key. */
@Composable
fun OnKeyEvent(scope: LayerScope, binding: KeyFilter, onKey: (VirtualKeyEvent) -> Boolean) = scope.Key(binding, onKey = onKey)
