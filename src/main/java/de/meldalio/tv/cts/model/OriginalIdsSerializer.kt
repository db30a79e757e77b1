package de.meldalio.tv.cts.model

import kotlinx.serialization.KSerializer

/**
 * The serializer that RecordingSeriesCustomValues names for its original ids: the same form as
 * ProgramCustomValues reads for that key.
 */
object OriginalIdsSerializer : KSerializer<OriginalIds> by OriginalIds.serializer()
