package app.monitoring.context

import app.codeid.CodeIDBase

data class SystemMonitoringParameter(
    val codeID: CodeIDBase? = null,
    val parameterContext: String? = null,
    var parameterData: QueueData = QueueData()
) {
    /** The parameters of a context [name] (the recordings menu's form). */
    constructor(name: String) : this(parameterContext = name)

    /**
     * Returns a copy. parameterData is shared, not cloned, so copies keep one counter.
     */
    fun withContext(vararg context: String?): SystemMonitoringParameter {
        return copy(parameterContext = parameterContext.joinPath(*context))
    }

    infix fun withCodeID(codeID: CodeIDBase?): SystemMonitoringParameter {
        return copy(codeID = codeID)
    }

    /** [withCodeID] under the name the grid page calls it by. */
    fun forCode(codeID: CodeIDBase?): SystemMonitoringParameter = withCodeID(codeID)
}
