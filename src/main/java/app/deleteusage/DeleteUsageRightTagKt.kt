/*
 * Extension giving DeleteUsageRightItem the tag used as its monitoring context.
 */
package app.deleteusage

val DeleteUsageRightItem.Companion.TAG: String
    get() {
        return "DeleteUsageRightModel"
    }
