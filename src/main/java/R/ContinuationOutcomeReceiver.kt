/*
 * Adapts an Android OutcomeReceiver callback so that it resumes a coroutine Continuation. The
 * inherited AtomicBoolean starts false and flips to true on the first outcome. Whichever of
 * onResult or onError arrives first resumes the continuation, and every later call is dropped.
 */
package R

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Result
import kotlin.coroutines.Continuation

public class ContinuationOutcomeReceiver(continuation: b6.l_2<Any?>): AtomicBoolean(false), OutcomeReceiver<Any, Throwable> {
   public val continuation: Continuation<Any?> = continuation

   public override fun onError(error: Throwable) {
      if (this.compareAndSet(false, true)) {
         this.continuation.resumeWith(Result.failure(error));
      }

   }

   public override fun onResult(result: Any) {
      if (this.compareAndSet(false, true)) {
         this.continuation.resumeWith(Result.success(result));
      }

   }

   /**
    * The flag reads true once any outcome has been delivered.
    */
   public override fun toString(): String {
      return "ContinuationOutcomeReceiver(outcomeReceived = ${this.get()})";
   }
}
