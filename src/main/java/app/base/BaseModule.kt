/*
 * Drives a tree of modules through a config phase and then a run phase, with each module handling
 * its submodules before itself. start moves a phase shared by every module from Unspecified
 * through Config and Run to Active. It calls initConfig and then initRun on the root, and these
 * recurse into the children before calling the open hooks that subclasses override. Because the
 * phase lives in the companion object, other code can read it to gate work by phase. A mutex and
 * the Unspecified check make start run the phases at most once.
 */
package app.base

import de.meldalio.module.BaseModulePhase
import de.meldalio.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

abstract class BaseModule(
    vararg submodule: BaseModule,
) {
    /**
     * Children in constructor order; each one runs its whole config or run sequence before this
     * module's own hooks.
     */
    private val submodules: Array<out BaseModule> = submodule

    /** One child module, as the detail pages demo entry names it. */
    constructor(subscriber: BaseModule) : this(*arrayOf(subscriber))
    /**
     * Created unlocked; it makes concurrent start calls on this instance check and update the
     * phase one caller at a time.
     */
    private val state = Mutex(false)

    private suspend fun initConfig(params: ModuleParams) {
        // Depth-first: every descendant finishes its config sequence before this module's onConfig
        // runs.
        submodules.forEach { it.initConfig(params) }
        onConfig(params)
        config(params)
        // Subclasses can rely on this fixed order of the no-argument hooks within the config
        // phase.
        config(); initialize(); register(); setup(); execute(); load(); install()
        registerDemos(); workspaceInit(); onStart(); onRegister(); getPlaceholder(); g()
        onPostConfig()
    }

    private suspend fun initRun(params: ModuleParams) {
        // The run phase begins only after the whole tree has finished config, because start calls
        // initConfig on the root first.
        submodules.forEach { it.initRun(params) }
        onRun(params)
        onPostRun()
    }

    open suspend fun onConfig(params: ModuleParams) {}

    open suspend fun onPostConfig() {}

    /**
     * The names modules register their routes, demos and services under: each runs in the config
     * phase, after onConfig and before onPostConfig.
     */
    open suspend fun config(params: ModuleParams) {}
    open suspend fun config() {}
    open suspend fun initialize() {}
    open suspend fun register() {}
    open suspend fun setup() {}
    open suspend fun execute() {}
    open suspend fun load() {}
    open suspend fun install() {}
    open suspend fun registerDemos() {}
    open suspend fun workspaceInit() {}
    open suspend fun onStart() {}
    open suspend fun onRegister() {}
    open suspend fun getPlaceholder() {}
    open suspend fun g() {}

    open suspend fun onRun(params: ModuleParams) {}

    open suspend fun onPostRun() {}

    fun isActive(): Boolean {
        return phase == BaseModulePhase.Active
    }

    /** Whether the modules have started: the name the activities ask it under. */
    fun isInitialized(): Boolean = isActive()

    // Runs the config and run phases of this module tree once; later calls do nothing.
    suspend fun start(params: ModuleParams) {
        // Hooks run on the IO dispatcher, and NonCancellable keeps a cancelled caller from
        // stopping setup halfway or skipping the unlock.
        withContext(Dispatchers.IO + NonCancellable) {
            state.lock()
            try {
                if (phase == BaseModulePhase.Unspecified) {
                    phase = BaseModulePhase.Config
                    val configLog = Logger.infoLogger
                    // Logs only when an info logger is set and the configured level admits INFO.
                    if (configLog != null && Logger.logLevel <= Logger.Level.INFO) {
                        configLog(BaseModule.TAG, "starting phase '$phase'", null, null, null)
                    }
                    initConfig(params)

                    phase = BaseModulePhase.Run
                    val runLog = Logger.infoLogger
                    if (runLog != null && Logger.logLevel <= Logger.Level.INFO) {
                        runLog(BaseModule.TAG, "starting phase '$phase'", null, null, null)
                    }
                    initRun(params)

                    phase = BaseModulePhase.Active
                    val doneLog = Logger.infoLogger
                    if (doneLog != null && Logger.logLevel <= Logger.Level.INFO) {
                        doneLog(BaseModule.TAG, "processed all phases successfully.", null, null, null)
                    }
                }
            } catch (throwable: Throwable) {
                val errorLog = Logger.errorLogger
                if (errorLog != null && Logger.logLevel <= Logger.Level.ERROR) {
                    errorLog(BaseModule.TAG, "Error while performing module setup.", throwable, null, null)
                }
                // Rethrows after logging so the caller sees the original error; phase stays where
                // it was, so a later start skips setup.
                throw throwable
            } finally {
                state.unlock()
            }
        }
    }

    companion object {
        private var currentPhase: BaseModulePhase = BaseModulePhase.Unspecified
        /**
         * Any code can read it, but only BaseModule can set it, so only start advances it.
         */
        var phase: BaseModulePhase
            get() = currentPhase
            private set(value) {
                currentPhase = value
            }
    }
}
