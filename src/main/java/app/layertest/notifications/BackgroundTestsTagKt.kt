package app.layertest.notifications

/**
 * Fixed tag for BackgroundTests, reachable as BackgroundTests.TAG through its companion.
 */
internal val BackgroundTests.Companion.TAG: String
    get() = "BackgroundTests"

/** The tag in the getter form the page calls. */
internal fun BackgroundTests.Companion.getTag(): String = TAG
