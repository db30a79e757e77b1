/*
 * Registers every SystemMonitoring.DisplayType entry with EnumStringSerializer, keyed by its type
 * and defaulting to TypeUnknown.
 */
package app.monitoring.display

import de.meldalio.systemmonitoring.SystemMonitoring
import kotlin.enums.enumEntries
import serializers.EnumStringSerializer

object DisplayTypes : EnumStringSerializer<SystemMonitoring.DisplayType>(
        entries = enumEntries(),
        selector = { it.type },
        defaultValue = SystemMonitoring.DisplayType.TypeUnknown
)
