package app.navigation.layer

/** The layer scope under the name the recording list demo and the tile overlay import it by (`KeyboardFilters.Container`, `KeyboardFilters.Key`). */
typealias KeyboardFilters = LayerScope
