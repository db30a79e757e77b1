/*
 * Serializes PvrDeletionMode through each entry's value string, supplying Unknown as the default
 * entry.
 */
package cts.model

import de.meldalio.tv.cts.model.PvrDeletionMode
import serializers.EnumStringSerializer

object PvrDeletionModeSerializer : EnumStringSerializer<PvrDeletionMode>(PvrDeletionMode.entries, { it.value }, PvrDeletionMode.Unknown)
