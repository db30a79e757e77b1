package de.meldalio.net.messaging.messages

import serializers.EnumStringSerializer

/**
 * Maps the enum constants based on their path.
 */
internal object IntentPayloadTypeSerializer : EnumStringSerializer<IntentPayloadType>(
    entries = IntentPayloadType.entries,
    selector = { it.path },
)
