package de.meldalio.android.compose.ui.molecules

import androidx.compose.ui.Modifier
import app.navigation.layer.ScopedFocusComponent

/*
 * The element's two focus modifiers in the form the previews call them inside an element's scope
 * (`Modifier.focusScope().focusElement()`): its place in the scope, then its Compose focus.
 */

/** [this] placed as the element of the scope (applyFocusModifier). */
context(scope: ScopedFocusComponent)
fun Modifier.focusScope(): Modifier = with(scope) { this@focusScope.applyFocusModifier() }

/** [this] joined to Compose focus (modifyFocus). */
context(scope: ScopedFocusComponent)
fun Modifier.focusElement(): Modifier = with(scope) { this@focusElement.modifyFocus() }
