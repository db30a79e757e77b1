package app.config3

/**
 * Fixed log tag, reachable as NetflixConfiguration.TAG through the companion.
 */
public val NetflixConfiguration.Companion.TAG: String
    get() = "NetflixConfiguration"
