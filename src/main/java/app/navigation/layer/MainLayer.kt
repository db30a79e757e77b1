package app.navigation.layer

/** The default layer's scope, as the progress bar demo names it. */
val MainLayer: LayerScope get() = LayerScope.DEFAULT
