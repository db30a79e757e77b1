package app.navigation.layer

// The default layer's scope under the names the input and lane demos give it (`Container(ContentLayer, tag)`).
val ContentLayer: LayerScope get() = LayerScope.DEFAULT
val ContainerLayer: LayerScope get() = LayerScope.DEFAULT
/** The scope the VallaBex dialog's container names (`Container(DialogLayer, tag)`): the dialog shows in the layer it is given. */
val DialogLayer: LayerScope get() = LayerScope.DEFAULT

object Demolayer {
    val Default: LayerScope get() = LayerScope.DEFAULT
}

/** The layer scope as the lane update demo names it (`Layer.Container(id)`). */
typealias Layer = LayerScope

/** The layer scope as the lane selection demo names it (`NavigationLayer.Container(routeID)`). */
typealias NavigationLayer = LayerScope
