package app.layertest.notifications

/**
 * Fixed tag for RootLayerTests, reachable as RootLayerTests.TAG through its companion.
 */
internal val RootLayerTests.Companion.TAG: String
    get() = "RootLayerTests"
