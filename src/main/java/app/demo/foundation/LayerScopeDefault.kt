package app.demo.foundation

import app.navigation.layer.LayerScope

/** The default layer's scope, as the thumbnail demo names it (LayerScope's companion is that scope). */
val LayerScope.Companion.DEFAULT: LayerScope get() = LayerScope
