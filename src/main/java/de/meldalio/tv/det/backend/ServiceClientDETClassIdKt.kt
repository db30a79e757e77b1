package de.meldalio.tv.det.backend

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Class identifier of [ServiceClientDET]
 */
internal val ServiceClientDET.Companion.classID: GlobalClassIDs
    get() = GlobalClassIDs.ServiceClientDET
