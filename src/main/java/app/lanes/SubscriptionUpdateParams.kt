/*
 * Abstract BaseParams subtype shared by both subscription-update parameter classes.
 */
package app.lanes

import cache.BaseParams

abstract class SubscriptionUpdateParams: BaseParams()
