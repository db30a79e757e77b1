package demo

/**
 * Fixed tag for the PADI screen, following the DET demo's tag pattern.
 */
val PADIDeviceIntegrationDemo.Companion.TAG: String
    get() = "PADIDeviceIntegrationDemo"
