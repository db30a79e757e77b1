/*
 * Holds four nullable URLs, one for all packages and three for single package types, with a
 * hand-written string form.
 */
package app.config3

public data class MoreTvLinkData(
    val moreTvAllPackagesUrl: String?,
    val moreTvPackageEntertainmentUrl: String?,
    val moreTvPackageSportUrl: String?,
    val moreTvPackageForeignLanguagesUrl: String?,
) {

    /**
     * The printed prefix is spelled MoreTVLinkData rather than the class name, and a missing URL
     * prints as null.
     */
    override fun toString(): String {
        return "MoreTVLinkData(" +
            "moreTvAllPackagesUrl=$moreTvAllPackagesUrl, " +
            "moreTvPackageEntertainmentUrl=$moreTvPackageEntertainmentUrl, " +
            "moreTvPackageSportUrl=$moreTvPackageSportUrl, " +
            "moreTvPackageForeignLanguagesUrl=$moreTvPackageForeignLanguagesUrl" +
            ")"
    }
}
