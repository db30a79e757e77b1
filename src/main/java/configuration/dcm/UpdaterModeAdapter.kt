/*
 * Maps UpdaterMode to and from its value string through EnumStringSerializer, passing one fixed
 * entry as the default value.
 */
package configuration.dcm

import de.meldalio.tv.configuration.model.dcm.UpdaterMode
import serializers.EnumStringSerializer

object UpdaterModeAdapter : EnumStringSerializer<UpdaterMode>(
    entries = UpdaterMode.entries,
    selector = { it.value },
    defaultValue = UpdaterMode.Accedo
)
