/*
 * Serializes MpsState values by their state string, with MpsState.Unknown as the default.
 */
package de.meldalio.tv.mps.model

import serializers.EnumStringSerializer

object MpsStateLookup : EnumStringSerializer<MpsState>(
	MpsState.entries,
	{ it.state },
	defaultValue = MpsState.Unknown
)
