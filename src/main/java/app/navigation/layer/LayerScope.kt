package app.navigation.layer

interface LayerScope {
    /**
     * Lets LayerScope itself serve as receiver, as renderDefaultLayer does.
     */
    companion object : LayerScope
}
