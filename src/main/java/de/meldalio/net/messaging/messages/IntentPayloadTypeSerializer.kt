package de.meldalio.net.messaging.messages

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializer
import serializers.EnumStringSerializer

/**
 * Maps the enum constants based on their path.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializer(IntentPayloadType::class)
private object IntentPayloadTypeSerializer : EnumStringSerializer<IntentPayloadType>(
    enumValues = IntentPayloadType.entries,
    mapper = { it.path },
)
