/*
 * Holds a token string and a MetaInfoVersion, and can be built directly from a
 * ServiceResult<GcpToken>.
 */
package app.mps

import gcp.GcpToken
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult

data class MpsInfrastructure(val gcpToken: String, val version: MetaInfoVersion) {
  /**
   * Takes the token from data and the version from serviceData.
   */
  constructor(metaInfo: ServiceResult<GcpToken>)
      : this(metaInfo.data.token, metaInfo.serviceData.version)
}
