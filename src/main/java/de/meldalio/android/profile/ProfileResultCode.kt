/*
 * Maps profile compilation outcomes to integer codes: results use 0 to 3, errors use multiples of
 * 65536, and UNDEFINED is -1.
 */
package de.meldalio.android.profile

enum class ProfileResultCode(val value: Int) {
    UNDEFINED(-1),
    NO_PROFILE(0),
    COMPILED_WITH_PROFILE(1),
    PROFILE_ENQUEUED_FOR_COMPILATION(2),
    COMPILED_WITH_PROFILE_NON_MATCHING(3),
    ERROR_PACKAGE_NAME_DOES_NOT_EXIST(65536),
    ERROR_CACHE_FILE_EXISTS_BUT_CANNOT_BE_READ(131072),
    ERROR_CANT_WRITE_PROFILE_VERIFICATION_RESULT_CACHE_FILE(196608),
    ERROR_UNSUPPORTED_API_VERSION(262144);
}
