/*
 * Serializes ShowingType by its value string, passing all its entries and Unknown to
 * EnumStringSerializer.
 */
package de.meldalio.tv.cts.model

import serializers.EnumStringSerializer

internal object ShowingTypeLookup :
    EnumStringSerializer<ShowingType>(
        ShowingType.entries,
        ShowingType::value,
        ShowingType.Unknown,
    )
