/*
 * Wraps one DeleteUsageRightItem in a plain class without data-class equality.
 */
package app.detail.ltv

import app.deleteusage.DeleteUsageRightItem

class DeleteUsageRightData(
        val deleteUsageRight: DeleteUsageRightItem)
