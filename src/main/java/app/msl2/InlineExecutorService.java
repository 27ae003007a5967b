/*
 * Executor that runs each task synchronously on the calling thread until shut down, after which
 * execute throws RejectedExecutionException; because nothing is ever queued, the shutdown flag
 * also serves as the termination state.
 */
package app.msl2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public final class InlineExecutorService extends AbstractExecutorService {
  public static String rejectMessage = ProvisionTask.decode("");
  
  public boolean shutDown;
  
  /**
   * Returns false at once without waiting, whatever the timeout.
   */
  public boolean awaitTermination(long timeout, TimeUnit unit) {
    return false;
  }
  
  public void execute(Runnable command) {
    if (!this.shutDown) {
      command.run();
      return;
    } 
    throw new RejectedExecutionException(rejectMessage);
  }
  
  public boolean isShutdown() {
    return this.shutDown;
  }
  
  public boolean isTerminated() {
    return this.shutDown;
  }
  
  public void shutdown() {
    this.shutDown = true;
  }
  
  public List shutdownNow() {
    this.shutDown = true;
    return Collections.emptyList();
  }
}
