/*
 * Base for services that only subclasses may create, and only once module setup has reached a
 * required phase. The constructor checks the shared BaseModule.phase, throws BaseServiceError when
 * a check fails and logs each service it creates.
 */
package app.base

import de.meldalio.module.BaseModulePhase
import de.meldalio.module.BaseServiceError
import de.meldalio.util.log.Logger

open class BaseService(
    private val minPhase: BaseModulePhase = BaseModulePhase.Run,
) {
    init {
        if (BaseModule.phase < BaseModulePhase.Config) {
            throw BaseServiceError("BaseService cannot be used outside the BaseModule.")
        }
        // Compares the runtime class, so only subclass instances pass even though the class is
        // open.
        if (this::class.java == BaseService::class.java) {
            throw BaseServiceError("BaseService cannot be used directly. Please use the child class.")
        }
        // minPhase defaults to Run, so a service created from config hooks must pass a lower phase
        // such as Config.
        if (BaseModule.phase < minPhase) {
            throw BaseServiceError("BaseService cannot be used in the current phase '${BaseModule.phase}'.")
        }

        val infoLog = Logger.infoLogger
        if (infoLog != null && Logger.logLevel <= Logger.Level.INFO) {
            infoLog(BaseService.TAG, "created new service '${this::class.simpleName}'", null, null, null)
        }
    }

    companion object
}
