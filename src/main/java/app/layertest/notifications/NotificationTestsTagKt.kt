package app.layertest.notifications

/**
 * Fixed tag for NotificationTests, reachable as NotificationTests.TAG through its companion.
 */
internal val NotificationTests.Companion.TAG: String
    get() = "NotificationTests"

/** The tag in the form the page reads it. */
internal val NotificationTests.Companion.tag: String
    get() = TAG
