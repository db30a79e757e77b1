package app.belvilia.otherdtapps

import app.configuration.AppContext
import app.configuration.ConfigurationRegistry
import app.configuration.aboutLibraries
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.entity.License

/** The library list the configuration module builds ([aboutLibraries]), as the libraries and licenses pages ask for it. */
internal fun ConfigurationRegistry.getAboutLibraries(context: AppContext): Libs = context.aboutLibraries

/** A library's details below its name: its description. */
internal val Library.details: String? get() = description

/** A licence's text: its content, or where the settings carry none, its name and URL. */
internal val License.text: String? get() = licenseContent ?: listOfNotNull(name, url).joinToString("\n")
