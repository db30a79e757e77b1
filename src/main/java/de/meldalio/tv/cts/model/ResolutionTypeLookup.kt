/*
 * Serializes ResolutionType by its value string, passing all entries and UNKNOWN to
 * EnumStringSerializer.
 */
package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

internal object ResolutionTypeLookup : EnumStringSerializer<ResolutionType>(ResolutionType.entries, ResolutionType::value, ResolutionType.UNKNOWN)
