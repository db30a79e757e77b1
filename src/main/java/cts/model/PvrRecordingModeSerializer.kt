/*
 * Serializes PvrRecordingMode through each entry's value string, supplying Unknown as the default
 * entry.
 */
package cts.model

import de.meldalio.tv.cts.model.PvrRecordingMode
import serializers.EnumStringSerializer

object PvrRecordingModeSerializer : EnumStringSerializer<PvrRecordingMode>(PvrRecordingMode.entries, { it.value }, PvrRecordingMode.Unknown)
