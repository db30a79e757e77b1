/*
 * Bundles seven modules into one BaseModule in a fixed order. It holds two different
 * AppInitializer classes, one from this package and one from app.demo4.
 */
package app.module

import app.base.BaseModule
import app.host.ComposeHost
import app.main.content.AppTvModule
import app.startup2.LoaderStartupTask
import app.startup2.StartupTask
import app.userdata.DefaultSystemMonitoring

class AppModules: BaseModule(
    AppInitializer(),
    StartupTask(),
    LoaderStartupTask(configSource = ConfigurationProvider()),
    ComposeHost(),
    DefaultSystemMonitoring(),
    AppTvModule(),
    app.demo4.AppInitializer(),
)
