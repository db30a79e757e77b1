/*
 * Holds one shared serializer built from a date pattern with milliseconds, where T and Z are
 * quoted as literal text.
 */
package padi.model

import serializers.DateFormatSerializer

object IsoDateFormat : DateFormatSerializer("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
