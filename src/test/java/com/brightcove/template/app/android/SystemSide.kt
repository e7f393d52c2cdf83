package com.brightcove.template.app.android

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.Looper
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager
import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase
import com.brightcove.player.edge.OfflineCatalog
import com.brightcove.template.app.android.ui.UIPreferences
import com.evernote.android.job.JobManager
import com.evernote.android.job.v21.PlatformJobService
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/**
 * The system's side of jobs and services, which Robolectric only records: runs the jobs the app
 * scheduled and starts the services it asked for, as the platform would.
 */
object SystemSide {
    /**
     * Keyed by class name, so repeated starts reach the same service instance.
     */
    private val services = HashMap<String, ServiceController<out Service>>()

    /**
     * Robolectric keeps one process for all tests: forgets the job library's, the offline SDK's,
     * the event bus's and the preferences' singletons left by earlier tests' applications, then
     * starts those parts again as the application does.
     */
    fun newProcess() {
        val app = RuntimeEnvironment.getApplication()
        // No instance exists before the first job library use, hence the null check.
        ReflectionHelpers.getStaticField<JobManager?>(JobManager::class.java, "instance")
            ?.let { ReflectionHelpers.callInstanceMethod<Any>(it, "destroy") }
        ReflectionHelpers.setStaticField(LocalOfflineDatabase::class.java, "database", null)
        LocalOfflineDatabase.getCatalogMap().clear()
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(OfflineCatalog::class.java, "DOWNLOADS").clear()
        services.clear()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        // Cleared first, or init would keep the previous application's files.
        UIPreferences.initialized = false
        UIPreferences.init(app)
        BgsDownloadManager.init(app)
    }

    /** Runs every job due within [withinMs] through the job library's platform service. */
    fun runJobs(withinMs: Long = 5000): Int {
        val scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler::class.java)
        // Only the job library's jobs due within the window run; the rest stay pending.
        val due = scheduler.allPendingJobs.filter {
            it.service.className == PlatformJobService::class.java.name && it.minLatencyMillis <= withinMs
        }
        if (due.isNotEmpty()) {
            val service = Robolectric.setupService(PlatformJobService::class.java)
            for (job in due) {
                // Cancelled before it runs, so a job that schedules itself again under the same id
                // keeps its new entry.
                scheduler.cancel(job.id)
                service.onStartJob(JobParameters(null, null, job.id, job.extras, job.transientExtras,
                    null, 0, false, false, false, null, null, null))
            }
        }
        // The count lets a caller repeat until no job is due.
        return due.size
    }

    /** Starts the services the app asked for; one that stopped itself is destroyed and made anew. */
    fun startServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // Each call takes one recorded start, so starts made by the services themselves are
            // also handled before returning.
            val intent = app.nextStartedService ?: return
            val name = intent.component!!.className
            var controller = services[name]
            // A service that stopped itself is created anew on the next start, as the platform
            // does.
            if (controller != null && shadowOf(controller.get()).isStoppedBySelf) {
                controller.destroy()
                controller = null
            }
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create()
                services[name] = controller!!
            }
            controller!!.withIntent(intent).startCommand(0, 0)
        }
    }

    /** Lets [ms] of clock time pass, so delayed work on every looper becomes due. */
    fun passTime(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
    }
}
