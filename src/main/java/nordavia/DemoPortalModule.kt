package nordavia

import app.base.BaseModule

/**
 * Groups the three stage demo launchers and NordaViaRegistration under one BaseModule.
 */
class DemoPortalModule : BaseModule(
    NordaViaLauncher(),
    Stage02DemoLauncher(),
    Stage03DemoLauncher(),
    NordaViaRegistration()
)
