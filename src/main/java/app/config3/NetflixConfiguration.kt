/*
 * Wraps the interaction ID map taken from Netflix data into a configuration model.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.NetflixData
import de.meldalio.tv.configuration.model.dcm.NetflixInteractionIDConfiguration
import java.util.HashMap

public data class NetflixConfiguration(val interactionIDs: HashMap<String, NetflixInteractionIDConfiguration>?) :
    ConfigurationModel {
    public companion object {
        /**
         * A null input and a null map both give a configuration whose map is null.
         */
        internal fun fromDto(from: NetflixData?): NetflixConfiguration =
            NetflixConfiguration(from?.interactionIDs)
    }
}
