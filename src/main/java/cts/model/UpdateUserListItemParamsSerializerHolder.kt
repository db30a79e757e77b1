package cts.model

import serializers.JsonStringSerializer

/**
 * A single shared JsonStringSerializer instance built on the generated UpdateUserListItemParams serializer.
 */
object UpdateUserListItemParamsSerializerHolder : JsonStringSerializer<UpdateUserListItemParams>(UpdateUserListItemParams.serializer())
