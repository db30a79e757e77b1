package app.layertest.notifications

/**
 * Fixed tag for RootLayerTests, reachable as RootLayerTests.TAG through its companion.
 */
internal val RootLayerTests.Companion.TAG: String
    get() = "RootLayerTests"

/** The tag in the getter form the page calls. */
internal fun RootLayerTests.Companion.getTag(): String = TAG
