package app.veltevo

import app.base.BaseModule

/**
 * Hands a new VelteVoPortalEntry to the base module when the provider is created.
 */
class VelteVoPortalProvider : BaseModule(VelteVoPortalEntry())
