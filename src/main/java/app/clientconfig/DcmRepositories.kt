package app.clientconfig

import dcm.DcmManifestProvider
import de.meldalio.rxjava.ObservableConnectionManager

/**
 * The sources of the DCM configuration the app's flows read from.
 */
object DcmRepositories {

    val factory = Factory

    object Factory {
        /**
         * The connection manager of the registered DCM manifest provider; reading it throws
         * ConfigurationException until the provider is registered.
         */
        fun networkStateProvider(): ObservableConnectionManager? = DcmManifestProvider.getInstance().connectionManager

        /** The registered DCM manifest provider, the source the configuration flows read from. */
        fun configurationModel(): DcmManifestProvider = DcmManifestProvider.getInstance()
    }
}
