package configuration.dcm

import de.meldalio.tv.configuration.model.dcm.SoftwareTestAttributeType
import serializers.EnumStringSerializer

/**
 * Entries are matched by their value string; Unknown is the default for strings matching no entry.
 */
object SoftwareTestAttributeAdapter : EnumStringSerializer<SoftwareTestAttributeType>(
    possibleValues = SoftwareTestAttributeType.entries,
    toString = { it.value },
    default = SoftwareTestAttributeType.Unknown
)
