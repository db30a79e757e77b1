/*
 * Gives the memory event bus its log tag.
 */
package app.compose.runtime

val MemoryEvents.MemoryEventBus.TAG: String
    get() = "MemoryEvents"
