/*
 * Hands BaseModule an EventCode instance and the pill demo registrar.
 */
package app.demo.listitem

import app.base.BaseModule

class ListItemDemoModule : BaseModule(
    EventCode(),
    ListItemPillDemoRegistrar()
)
