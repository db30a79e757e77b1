/*
 * Date-only text. Writing drops the time, and reading gives midnight in the default zone.
 */
package serializers

object IsoDateSerializer : DateFormatSerializer("yyyy-MM-dd")
