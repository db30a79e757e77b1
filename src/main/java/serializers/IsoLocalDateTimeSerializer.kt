/*
 * Date and time to seconds, followed by the offset that OffsetDateSerializer appends.
 */
package serializers

object IsoLocalDateTimeSerializer : OffsetDateSerializer("yyyy-MM-dd'T'HH:mm:ss")
