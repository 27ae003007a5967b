/*
 * Reports a failure status to a progress callback through onStatus, unlike
 * ErrorStatusDeliveryLambda, which wraps the status inside a RemoteSyncTask result. The StatusCode
 * is read from the shared reference only at invocation and wrapped in a NetflixStatus.
 */
package app.status

import client.GraphQlClient
import gamepad.ButtonComposables
import gamepad.ProgressContinuation
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import kotlin.jvm.internal.Ref

public class ErrorStatusReportLambda(callback: ButtonComposables, statusRef: Ref.ObjectRef<StatusCode>) {
   private final val callback: ProgressContinuation
   private final val statusRef: Ref.ObjectRef<StatusCode>

   init {
      this.callback = callback;
      this.statusRef = statusRef;
   }

   public suspend operator fun invoke() {
      val status: NetflixStatus = NetflixStatus(this.statusRef.element);
      this.callback.onStatus(status);
   }

   companion object {
      init {
         GraphQlClient.decodeString("")
      }
   }
}
