package garrerio

import app.base.BaseModule

/**
 * Groups GarreRioDemoModule as its only child module.
 */
class GarreRioModules : BaseModule(GarreRioDemoModule())
