package app.config3

/** The player's configuration (its live and VOD sets), as the live page's state bundle names it. */
typealias PlayerConfig = ExoPlayerConfiguration
