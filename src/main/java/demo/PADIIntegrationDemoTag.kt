package demo

/**
 * Supplies a fixed tag string for the PADI demo screen type.
 */
val PadiDemo.PadiDemoScreen.TAG: String
    get() = "PADIDeviceIntegrationDemo"
