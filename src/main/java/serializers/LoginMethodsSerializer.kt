package serializers

import de.meldalio.configuration.model.LoginMethods

object LoginMethodsSerializer : EnumStringSerializer<LoginMethods>(LoginMethods.entries, { it.value }, LoginMethods.Unknown)
