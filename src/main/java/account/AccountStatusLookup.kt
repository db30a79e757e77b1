/*
 * Converts CheckAccountStatus entries to and from their value strings through
 * EnumStringSerializer, passing NotFound as its third argument.
 */
package account

import de.meldalio.tv.sam3.model.CheckAccountStatus
import serializers.EnumStringSerializer

object AccountStatusLookup : EnumStringSerializer<CheckAccountStatus>(
    CheckAccountStatus.entries,
    { it.value },
    CheckAccountStatus.NotFound
)
