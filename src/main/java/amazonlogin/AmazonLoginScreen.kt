package amazonlogin

import io.reactivex.rxjava3.core.Observable

import androidx.compose.runtime.Composable

import android.content.Context

/**
 * Login of the user with an Amazon account.
 */
interface AmazonLoginScreen {
    /**
     * All members sit on the companion object, so callers reach them through the interface name
     * without needing an instance.
     */
    companion object {
        /**
         * Accepts the [Context] the login is run in; nothing has to be prepared here.
         *
         * @param context the [Context] that the screen will be operated in
         */
        public fun validateContext(
            context: Context,
        ) {
        }

        /**
         * The login screen; renders nothing in this variant.
         */
        @Composable
        public fun Content() {
        }

        /**
         * Results of the Amazon login process; this variant never emits.
         */
        public fun loginEvents(): Observable<AmazonLoginResult> {
            return Observable.never()
        }
    }
}
