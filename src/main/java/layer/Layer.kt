package layer

/** The layer scope under the name the input demos and others import (`Layer.Container(...)`). */
typealias Layer = app.navigation.layer.LayerScope
