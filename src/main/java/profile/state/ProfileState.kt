/*
 * Reads the current profile compilation status from ProfileVerifier and converts its install
 * result code into a ProfileResultCode.
 */
package profile.state

import androidx.profileinstaller.ProfileVerifier
import de.meldalio.android.profile.ProfileResultCode
import kotlinx.coroutines.guava.await

internal class ProfileState {

    companion object {

        // Falls back to UNDEFINED when no result code matches the install result
        private fun ProfileVerifier.CompilationStatus.toResultCode(): ProfileResultCode = ProfileResultCode.entries.firstOrNull { it.value == profileInstallResultCode } ?: ProfileResultCode.UNDEFINED

        /**
         * Suspends until the status future completes through the guava await bridge; a failed
         * future surfaces here as a thrown exception.
         */
        internal suspend fun getState(): ProfileResultCode {
            return ProfileVerifier.getCompilationStatusAsync().await().toResultCode()
        }

    }

}
