package cts.model

import serializers.JsonStringSerializer

/**
 * A single shared JsonStringSerializer instance built on the generated AVAttributes serializer.
 */
object UpdateUserListItemParamsSerializerHolder : JsonStringSerializer<AVAttributes>(AVAttributes.serializer())
