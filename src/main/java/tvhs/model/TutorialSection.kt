/*
 * Serializable tutorial section whose pages are HasDetails values, each handled by
 * TutorialPageSerializer.
 */
package tvhs.model

import serializers2.TutorialPageSerializer
import kotlinx.serialization.Serializable

/**
 * Absent number decodes as 0, absent pages as empty.
 */
@Serializable
data class TutorialSection(val title: String? = null,
                           val number: Int = 0,
                           val pages: List<@Serializable(with = TutorialPageSerializer::class) HasDetails> = listOf())
