package rootnavigation

import app.navigation.layer.FocusRegistry

/** The root of the focus tree a page's service is built with, read as its navigator. */
typealias RootNavigator = FocusRegistry

fun FocusRegistry.rootNavigator(): RootNavigator = this
