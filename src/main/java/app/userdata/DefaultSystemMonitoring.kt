/*
 * Declares a module type with no members of its own, inheriting everything from BaseModule.
 */
package app.userdata

import app.base.BaseModule

class DefaultSystemMonitoring : BaseModule()
