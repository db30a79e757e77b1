/*
 * Dates as fourteen digits, year through second, with no separators.
 */
package serializers

object CompactDateTimeSerializer : DateFormatSerializer("yyyyMMddHHmmss")
