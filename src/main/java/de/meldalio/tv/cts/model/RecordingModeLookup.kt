/*
 * Serializes RecordingMode by its value string, passing all entries and Unknown to
 * EnumStringSerializer.
 */
package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

internal object RecordingModeLookup : EnumStringSerializer<RecordingMode>(RecordingMode.entries, RecordingMode::value, RecordingMode.Unknown)
