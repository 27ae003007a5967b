/*
 * Passes a possibly null RemoteSyncTask straight to the callback's onResult. FetchStatusLambda
 * uses it on success, where null means the response carried no payload.
 */
package app.status

import client.GraphQlClient
import gamepad.ButtonComposables
import gamepad.ProgressContinuation
import sync.RemoteSyncTask

public class ResultDeliveryLambda(callback: ButtonComposables, result: RemoteSyncTask?) {
   private val callback: ProgressContinuation
   private val result: RemoteSyncTask?

   init {
      this.callback = callback;
      this.result = result;
   }

   public suspend operator fun invoke() {
      this.callback.onResult(this.result);
   }

   companion object {
      init {
         GraphQlClient.decodeString("")
      }
   }
}
