package de.meldalio.net.messaging.messages

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializer
import serializers.EnumStringSerializer

/**
 * Maps the enum constants based on their path.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializer(IntentPayloadType::class)
internal object IntentPayloadTypeSerializer : EnumStringSerializer<IntentPayloadType>(
    entries = IntentPayloadType.entries,
    selector = { it.path },
)
