/*
 * Builds the loader startup step from a data-mark module and a configuration module fed by the
 * given config source.
 */
package app.startup2

import app.base.BaseModule
import app.configuration.ConfigSource
import app.configuration.ConfigurationModule
import app.datamark.DataMarkModule

class LoaderStartupTask(
    configSource: ConfigSource
) : BaseModule(
    DataMarkModule(),
    ConfigurationModule(configSource),
)
