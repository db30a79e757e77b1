/*
 * Passes DateFormatSerializer a pattern with whole seconds and no zone offset, together with the
 * UTC zone.
 */
package serializers2

import java.util.TimeZone
import serializers.DateFormatSerializer

object UtcDateTimeSerializer : DateFormatSerializer("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"))
