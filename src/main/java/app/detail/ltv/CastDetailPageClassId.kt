/*
 * Gives the cast detail screen its fixed global class ID, used by PageLifecycle.
 */
package app.detail.ltv

import de.meldalio.annotation.identifier.GlobalClassIDs

fun CastDetailRoutes.CastDetailScreen.classId(): GlobalClassIDs {
    return GlobalClassIDs.CastDetailPage
}
