/*
 * Decodes a set of boolean switches plus an updater mode, exposed to the configuration layer as a
 * ConfigurationModel. Every field has a default, so input missing any key still decodes, with that
 * boolean false or the updater at its default UpdaterMode. The updater value goes through
 * UpdaterModeAdapter instead of its default serializer. equals and hashCode cover the same seven
 * fields.
 */
package de.meldalio.tv.configuration.model.dcm

import configuration.dcm.UpdaterModeAdapter
import app.config3.ConfigurationModel
import kotlinx.serialization.Serializable

@Serializable
class FeatureToggles(val pushVod: Boolean = false,
        @Serializable(with = UpdaterModeAdapter::class)
        val updater: UpdaterMode = UpdaterMode.Accedo,
        val blockPurchasesForSubscriber: Boolean = false,
        val allowPurchaseOnlyForCRMT: Boolean = false,
        val liveTvOnlyAtHome: Boolean = false,
        val liveTvBlocked: Boolean = false,
        val useAutoSort: Boolean = false) : ConfigurationModel {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is FeatureToggles) return false

        if (pushVod != other.pushVod) return false
        if (updater != other.updater) return false
        if (blockPurchasesForSubscriber != other.blockPurchasesForSubscriber) return false
        if (allowPurchaseOnlyForCRMT != other.allowPurchaseOnlyForCRMT) return false
        if (liveTvOnlyAtHome != other.liveTvOnlyAtHome) return false
        if (liveTvBlocked != other.liveTvBlocked) return false
        if (useAutoSort != other.useAutoSort) return false

        return true
    }

    override fun hashCode(): Int {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the position of each flag in
        // the 31-multiplier chain changes the result.
        var result = pushVod.hashCode()
        result = 31 * result + updater.hashCode()
        result = 31 * result + blockPurchasesForSubscriber.hashCode()
        result = 31 * result + allowPurchaseOnlyForCRMT.hashCode()
        result = 31 * result + liveTvOnlyAtHome.hashCode()
        result = 31 * result + liveTvBlocked.hashCode()
        result = 31 * result + useAutoSort.hashCode()
        return result
    }

    /**
     * Lists every field by name, so a new toggle belongs here as well as in equals and hashCode.
     */
    override fun toString(): String  = "FeatureToggles(pushVod=$pushVod, updater=$updater, blockPurchasesForSubscriber=$blockPurchasesForSubscriber, allowPurchaseOnlyForCRMT=$allowPurchaseOnlyForCRMT, liveTvOnlyAtHome=$liveTvOnlyAtHome, liveTvBlocked=$liveTvBlocked, useAutoSort=$useAutoSort)"
}
