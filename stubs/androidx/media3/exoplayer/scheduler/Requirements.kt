// Stand-in for androidx.media3.exoplayer.scheduler Requirements / Scheduler / PlatformScheduler (media3, Google's
// repository only): what network downloads need (any, or unmetered), checked against the connectivity manager,
// and a scheduler that has the platform's JobScheduler start the download service again once the network meets
// them (its job service, PlatformSchedulerService, is in the manifest).
package androidx.media3.exoplayer.scheduler

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.PersistableBundle

class Requirements(@JvmField val requirements: Int) {
    /** The requirements the current network does not meet (0 when all are met). */
    @Suppress("DEPRECATION")
    fun checkRequirements(context: Context): Int {
        val network = requirements and (NETWORK or NETWORK_UNMETERED)
        if (network == 0) return 0
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        if (connectivity.activeNetworkInfo?.isConnected != true) return network
        return if (requirements and NETWORK_UNMETERED != 0 && connectivity.isActiveNetworkMetered) NETWORK_UNMETERED else 0
    }

    companion object {
        const val NETWORK = 1
        const val NETWORK_UNMETERED = 1 shl 1
    }
}

interface Scheduler {
    fun schedule(requirements: Requirements, serviceClassName: String, serviceAction: String): Boolean
    fun cancel(): Boolean
}

class PlatformScheduler(context: Context, private val jobId: Int) : Scheduler {
    private val context = context.applicationContext
    private val jobScheduler = context.getSystemService(JobScheduler::class.java)!!

    override fun schedule(requirements: Requirements, serviceClassName: String, serviceAction: String): Boolean {
        val unmetered = requirements.requirements and Requirements.NETWORK_UNMETERED != 0
        val job = JobInfo.Builder(jobId, ComponentName(context, PlatformSchedulerService::class.java))
            .setRequiredNetworkType(if (unmetered) JobInfo.NETWORK_TYPE_UNMETERED else JobInfo.NETWORK_TYPE_ANY)
            .setExtras(PersistableBundle().apply { putString(KEY_SERVICE, serviceClassName); putString(KEY_ACTION, serviceAction) })
            .build()
        return jobScheduler.schedule(job) == JobScheduler.RESULT_SUCCESS
    }

    override fun cancel(): Boolean {
        jobScheduler.cancel(jobId)
        return true
    }

    /** Starts the scheduled service with the scheduled action. */
    class PlatformSchedulerService : JobService() {
        override fun onStartJob(params: JobParameters): Boolean {
            val extras = params.extras
            startService(Intent().setClassName(this, checkNotNull(extras.getString(KEY_SERVICE))).setAction(extras.getString(KEY_ACTION)))
            return false
        }

        override fun onStopJob(params: JobParameters) = false
    }

    private companion object {
        const val KEY_SERVICE = "service"
        const val KEY_ACTION = "action"
    }
}
