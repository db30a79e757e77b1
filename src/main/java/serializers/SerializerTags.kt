/*
 * Gives OffsetDateSerializer a fixed log tag through an extension on its empty companion.
 */
package serializers

val OffsetDateSerializer.Companion.tag get() = "DateISO8601BaseSerializer"
