/*
 * Passes both unblock demo registrations to the BaseModule constructor, grouping them in one
 * module.
 */
package parentalcontrol

import app.base.BaseModule

internal class DemoRegistry : BaseModule(Demo01Registration(), Demo02Registration())
