package feeds

import de.meldalio.tv.cts.model.feeds.CategoryScheme
import serializers.EnumStringSerializer

/** Reads and writes a CategoryScheme by its wire text; an unknown text becomes Unknown. */
internal object Credit : EnumStringSerializer<CategoryScheme>(CategoryScheme.entries, { it.value }, CategoryScheme.Unknown)
