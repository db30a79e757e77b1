/*
 * Shared singleton serializer configured with a comma as its separator string.
 */
package cts.model

import serializers.SeparatedStringListSerializer

object CommaListConverter : SeparatedStringListSerializer(",")
