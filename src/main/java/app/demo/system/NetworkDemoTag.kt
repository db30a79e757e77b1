package app.demo.system

/**
 * Fixed prefix for the network demo's container key.
 */
fun NetworkDemoScreens.NetworkDemoContent.networkDemoTag(): String = "AndroidNetworkDemo"
