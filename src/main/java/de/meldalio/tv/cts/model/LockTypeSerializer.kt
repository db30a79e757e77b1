/*
 * Maps PconLockType through EnumIntSerializer by each entry's value, with Unknown as the default.
 */
package de.meldalio.tv.cts.model

import serializers.EnumIntSerializer

internal object LockTypeSerializer : EnumIntSerializer<PconLockType>(
        entries = PconLockType.entries,
        selector = { it.value },
        defaultValue = PconLockType.Unknown
)
