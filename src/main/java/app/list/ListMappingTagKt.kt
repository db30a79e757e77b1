/*
 * Supplies the fixed log tag that ListMapping's debug messages pass to the sink.
 */
package app.list

val ListMapping.Companion.TAG: String
    get() = "ListMappingIDs"
