package app.dialog.login

import config.Configuration
import meta.MetaInfo
import monitoring.MonitoringParams
import samcontext.ContextSam
import token.TokenInfo

interface LoginHandler {
    /**
     * DialogLoginHandler returns null when the dialog is aborted or given Credit.
     */
    suspend fun handleLogin(
        contextSam: ContextSam,
        configuration: Configuration,
        monitoringParams: MonitoringParams
    ): MetaInfo<TokenInfo>?
}
