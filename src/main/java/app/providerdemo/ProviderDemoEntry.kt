package app.providerdemo

import app.base.BaseModule

/**
 * The provider demos' entry (topic "Provider Tests"), a child of app.modules2.ModuleRegistry. Its demos are in no
 * file, so it registers none.
 */
class ProviderDemoEntry : BaseModule()
