package app.compose.demo

import account.MappingIds
import account.Sam3Response
import account.format
import app.login3.ApplicationClientSam
import androidx.compose.runtime.Composable
import app.monitoring.context.SystemMonitoringParameter
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import cts.model.UserTokenResponse
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult
import kotlin.reflect.KClass

/** The app's services by type, as the data-source page asks for them. */
object App {
    @PublishedApi
    internal val services: Map<KClass<*>, Any> = mapOf(VodAuth::class to VodAuth)

    inline fun <reified T : Any> getService(): T = services.getValue(T::class) as T
}

/** When a token fetch asks the sign-in service: ALWAYS, whatever is held. */
enum class TokenRefreshPolicy { ALWAYS }

/** The token managers of the VOD sign-in, each fetching its own scope's token. */
enum class TokenManagerTypes(val scope: TokenScope) {
    CLI_MIG(TokenScope.CliMig),
    HALLEY_PRIMARY(TokenScope.HalApiDe),
    KEK_BEARER(TokenScope.SmsKEK),
    ALA(TokenScope.SmsALA),
    DIGI_BSS(TokenScope.SmsBrateZo),
}

/** The VOD sign-in's token fetch, the default manager being climig's. */
object VodAuth {
    fun tokenFetch(policy: TokenRefreshPolicy, type: TokenManagerTypes = TokenManagerTypes.CLI_MIG): Observable<ServiceResult<MappingIds>> =
        ApplicationClientSam.fetchScopedSession(type.scope, SystemMonitoringParameter())
}

/** A fetched token answer with its tokens (a login result). */
typealias VodAuthSamTokens = Sam3Response

/** Hands each answer of type [T] to [block]; other answers (logged out) pass unseen. */
inline fun <reified T> Observable<ServiceResult<MappingIds>>.whenSuccess(crossinline block: (T) -> Unit): Observable<ServiceResult<MappingIds>> =
    doOnNext { result -> (result.data as? T)?.let { block(it) } }

/** Runs the fetch; a failed one is dropped (the page logs only what comes). */
fun Observable<*>.ifHasPayload(): Disposable = subscribe({}, {})

/** The tokens as the page prints them. */
fun VodAuthSamTokens.print(): String = format()

/** Writes [text] to the page's log, the output the page's buttons share. */
fun SystemMonitoringParameter.output(text: String) = Logger.d(DemoPageScreens.TAG) { text }

/** The version source as the update buttons read it: each read of counter issues the next version. */
object MetaInfoVersionCounter {
    val counter: MetaInfoVersion get() = MetaInfoVersion.next()

    /** The next version, as the user PIN change tags its error with. */
    fun create(): MetaInfoVersion = MetaInfoVersion.next()
}

val MetaInfoVersion.Factory.factory: MetaInfoVersionCounter get() = MetaInfoVersionCounter

/** Puts [token] in place of each CTS user token's persona token that comes. */
class CtsSetTokenConsumer(private val token: String) : Consumer<ServiceResult<UserTokenResponse>> {
    override fun accept(result: ServiceResult<UserTokenResponse>) {
        result.data.userToken.token = token
    }
}

/** The text button in the data-source page's form: [tag] is its element id, [text] its text, in the [styles] catalog. */
@Composable
fun TaggedButton(styles: StyleCatalog, tag: String, text: String, onClick: () -> Unit) =
    styles.TaggedButton(tag = tag, text = text, onClick = onClick)
