/*
 * Singleton serializer for LoginMethods, given every entry, each entry's value as selector, and
 * Unknown as default.
 */
package app.config.model

import de.meldalio.configuration.model.LoginMethods
import serializers.EnumStringSerializer

object LoginMethodsSetting : EnumStringSerializer<LoginMethods>(
    entries = LoginMethods.entries,
    selector = { it.value },
    defaultValue = LoginMethods.Unknown,
)
