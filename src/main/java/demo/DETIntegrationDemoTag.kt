package demo

/**
 * Supplies the fixed base name for the DET demo's container id.
 */
val DETIntegrationDemo.Companion.TAG: String
    get() = "DETIntegrationDemo"
