package app.settings2

/**
 * The compose scope that AppContext.toComposeScope() hands out; each flag mapper reads from it.
 */
object GridConfig
