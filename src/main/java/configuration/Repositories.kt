package configuration

import app.clientconfig.IApplicationClientConfigurationNetflix

/** The configuration client's faces, as the pages reach them. */
object Repositories {
    val configuration = object : IApplicationClientConfigurationNetflix {}
}
