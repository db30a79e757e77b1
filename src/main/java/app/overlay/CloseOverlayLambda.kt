package app.overlay

import app.navigation.layer.FocusNavigator

/** Clears focus on the given [FocusNavigator]. */
internal val CloseOverlayLambda: (FocusNavigator) -> Unit = { it.clearFocus() }
