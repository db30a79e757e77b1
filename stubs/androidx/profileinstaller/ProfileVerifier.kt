package androidx.profileinstaller

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * Stand-in for androidx.profileinstaller's ProfileVerifier (Google's repository only): it reports
 * how ART compiled the app with its baseline profile. The JVM host runs no ART and installs no
 * profile, so the status is always "no profile".
 */
object ProfileVerifier {
    fun getCompilationStatusAsync(): ListenableFuture<CompilationStatus> =
        Futures.immediateFuture(CompilationStatus(CompilationStatus.RESULT_CODE_NO_PROFILE))

    class CompilationStatus(val profileInstallResultCode: Int) {
        companion object {
            const val RESULT_CODE_NO_PROFILE = 0
        }
    }
}
