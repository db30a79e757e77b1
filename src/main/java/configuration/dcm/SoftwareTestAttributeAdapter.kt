/*
 * Maps SoftwareTestAttributeType to and from its value string through EnumStringSerializer,
 * passing Unknown as the default value.
 */
package configuration.dcm

import de.meldalio.tv.configuration.model.dcm.SoftwareTestAttributeType
import serializers.EnumStringSerializer

object SoftwareTestAttributeAdapter : EnumStringSerializer<SoftwareTestAttributeType>(
    entries = SoftwareTestAttributeType.entries,
    selector = { it.value },
    defaultValue = SoftwareTestAttributeType.Unknown
)
