package config

import app.configuration.AppContext
import environment.Environment

/*
 * The logging settings in the form the catalog's compiled pieces reach them:
 * `logConfig(appComponent(AppContext)).isDebugEnabled()`, the templates' render-logging flag.
 */

/** The app's component: its environment. */
fun appComponent(context: AppContext): Environment = context.environment

/** The component's logging settings. */
fun logConfig(component: Environment): Settings = component.settings
