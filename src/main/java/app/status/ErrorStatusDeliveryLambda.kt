/*
 * Delivers a failure status to a progress callback as a result rather than as a status. The
 * StatusCode in the shared reference is wrapped in a NetflixStatus. That becomes the first
 * argument of a new RemoteSyncTask whose other fields are all null, and the task is passed to
 * onResult.
 */
package app.status

import client.GraphQlClient
import gamepad.ButtonComposables
import gamepad.ProgressContinuation
import sync.RemoteSyncTask
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import kotlin.jvm.internal.Ref

public class ErrorStatusDeliveryLambda(callback: ButtonComposables, statusRef: Ref.ObjectRef<StatusCode>) {
   private final val callback: ProgressContinuation
   private final val statusRef: Ref.ObjectRef<StatusCode>

   init {
      this.callback = callback;
      this.statusRef = statusRef;
   }

   public suspend operator fun invoke() {
      val callback: ProgressContinuation = this.callback;
      // The reference is read when invoked, not when constructed, so any code stored in it before
      // the call is the one delivered.
      val statusCode: StatusCode = this.statusRef.element;
      callback.onResult(RemoteSyncTask(NetflixStatus(statusCode), null, null, null, null));
   }

   companion object {
      init {
         GraphQlClient.decodeString("")
      }
   }
}
