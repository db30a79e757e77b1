package app.main

import app.navigation.getSecondaryHolder
import app.navigation.layer.RootProvidersState

/**
 * The providers that the root's layers compose under (RootComposable's ConfiguredLayers).
 */
val mainLayerConfig: RootProvidersState get() = getSecondaryHolder()
