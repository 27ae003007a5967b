/*
 * Implements BaseStore's read and write operations by building one task per call, passing it this
 * instance and the reply or blob. Reads start the task with its own execute(). Writes wrap the
 * task in a `DelayedAction` with 0 and hand it to the task's own executor, so the write runs
 * wherever that executor schedules it.
 */
package app.obvira

import app.agent.AgentContainer
import app.util.BaseStore
import app.util.DelayedAction
import app.util.StoreTask
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

class ObviRaImpl : BaseStore {

    constructor(platformClientContext: PlatformClientContext, agentContainer: AgentContainer) : super(platformClientContext, agentContainer)

    override fun readDeviceIdMutex(reply: NgpStoreApi.Reply?) {
        // A new `StoreLogger` is created and started for each call, and the reply is passed along
        // even when null.
        StoreLogger(this, reply).execute()
    }

    override fun readDeviceIdStore(reply: NgpStoreApi.Reply?) {
        DeviceIdStore(this, reply).execute()
    }

    override fun readFeatureFlagsStore(reply: NgpStoreApi.Reply?) {
        FeatureFlagsStore(this, reply).execute()
    }

    override fun readLogoutStore(reply: NgpStoreApi.Reply?) {
        LogoutStore(this, reply).execute()
    }

    override fun readSsoStore(reply: NgpStoreApi.Reply?) {
        SsoStore(this, reply).execute()
    }

    override fun writeDeviceIdStore(ngpDeviceIdStoreBlob: NgpStoreApi.NgpDeviceIdStoreBlob?) {
        val task: StoreTask = DeviceIdStoreWriter(this, ngpDeviceIdStoreBlob)
        // The task supplies its own executor, so this method only submits the write and does not
        // wait for it.
        task.executor.execute(DelayedAction(task, 0))
    }

    override fun writeFeatureFlagsStore(featureFlagsBlob: NgpStoreApi.FeatureFlagsBlob?) {
        val task: StoreTask = FeatureFlagsStoreWriter(this, featureFlagsBlob)
        task.executor.execute(DelayedAction(task, 0))
    }

    override fun writeLogoutStore(logoutStoreBlob: NgpStoreApi.LogoutStoreBlob?) {
        val task: StoreTask = LogoutStoreWriter(this, logoutStoreBlob)
        task.executor.execute(DelayedAction(task, 0))
    }

    override fun writeSsoStore(ngpSsoStoreBlob: NgpStoreApi.NgpSsoStoreBlob?) {
        val task: StoreTask = SsoStoreWriter(this, ngpSsoStoreBlob)
        task.executor.execute(DelayedAction(task, 0))
    }
}
