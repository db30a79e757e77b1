package serializers

/**
 * Basic Serializer to parse known ISO 8601 dates.
 *
 * The format up to seconds has a fixed length and the offset is handled by the SimpleDateFormat.
 */
object Iso8601OffsetSerializer : FixedLengthDateSerializer("yyyy-MM-dd'T'HH:mm:ssX")
