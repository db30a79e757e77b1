package feeds

import de.meldalio.tv.cts.model.feeds.CategoryScheme
import serializers.EnumStringSerializer

/**
 * Serializer of [CategoryScheme] by its value; an unknown value reads as Unknown.
 */
internal object Credit : EnumStringSerializer<CategoryScheme>(CategoryScheme.entries, { it.value }, CategoryScheme.Unknown)
