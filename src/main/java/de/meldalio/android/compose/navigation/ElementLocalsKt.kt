package de.meldalio.android.compose.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.navigation.layer.KeyHandlerRegistrar

/**
 * The key container that LayerScope.Key registers with before the element holder and the layer;
 * null unless a subtree provides one.
 */
val defaultElementProvider: ProvidableCompositionLocal<KeyHandlerRegistrar?> = staticCompositionLocalOf { null }
