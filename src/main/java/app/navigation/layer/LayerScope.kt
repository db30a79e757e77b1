package app.navigation.layer

interface LayerScope {
    /**
     * Lets LayerScope itself serve as receiver, as renderDefaultLayer does.
     */
    companion object : LayerScope {
        /** The default layer's scope as the screens name it (`LayerScope.DEFAULT`): the companion itself. */
        val DEFAULT: LayerScope get() = this
    }
}

/** The default layer's scope under the name the list rows give it (`on = DefaultLayerScope`). */
val DefaultLayerScope: LayerScope get() = LayerScope.DEFAULT
