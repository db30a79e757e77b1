package app.compose.demo

import account.AccountDefaults
import app.coroutines.launchOnMain
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import de.meldalio.tv.sam3.common.TokenScope
import meta.info.cache.ServiceResult

internal class SmsKekTokenLambda(private val parameter: SystemMonitoringParameter) : () -> Unit {
    override fun invoke() {
        launchOnMain {
            // Any error becomes a result holding AccountDefaults.empty, so the debug log below
            // still runs and nothing is thrown.
            val e = ApplicationClientSam.fetchScopedSession(TokenScope.SmsKEK,parameter)
                .onErrorReturnItem(ServiceResult(AccountDefaults.empty)).awaitFirst()

            LOG.D { "getIdToken SmsKEK: ${e.data}" }
        }
    }
}
