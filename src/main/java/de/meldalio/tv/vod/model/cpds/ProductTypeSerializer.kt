/*
 * Serializes ProductType by its code, passing Unknown as the fallback entry.
 */
package de.meldalio.tv.vod.model.cpds

import serializers.EnumStringSerializer

internal object ProductTypeSerializer : EnumStringSerializer<ProductType>(ProductType.entries, { it.type }, ProductType.Unknown)
