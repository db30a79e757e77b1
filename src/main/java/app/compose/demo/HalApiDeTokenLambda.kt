package app.compose.demo

import de.meldalio.util.log.Logger
import account.Sam3LoggedOutResponse
import app.coroutines.launchOnMain
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import de.meldalio.tv.sam3.common.TokenScope
import meta.info.cache.ServiceResult

internal class HalApiDeTokenLambda(private val parameter: SystemMonitoringParameter) : () -> Unit {
    override fun invoke() {
        launchOnMain {
            // Any error becomes a result holding Sam3LoggedOutResponse, so the debug log below
            // still runs and nothing is thrown.
            val e = ApplicationClientSam.fetchScopedSession(TokenScope.HalApiDe,parameter)
                .onErrorReturnItem(ServiceResult(Sam3LoggedOutResponse)).awaitFirst()
            Logger.d { "getIdToken HalApiDe: ${e.data}" }
        }
    }
}
