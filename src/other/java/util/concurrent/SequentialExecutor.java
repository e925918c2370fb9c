/*
 * Funnels tasks submitted from any thread into a deque and hands a DrainTask to the delegate
 * executor, with state and generation guarded by the deque's monitor. A submit made while a drain
 * is RUNNING or QUEUED only appends. Otherwise it appends, hands the runner to the delegate, and
 * then marks the state QUEUED if nothing else has moved it on meanwhile.
 */
package util.concurrent;

import base.Checks;
import worker.DrainTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {

   public final Executor delegate;
   public final ArrayDeque queue = new ArrayDeque();
   
   public RunState state = RunState.IDLE;
   public long generation = 0L;
   public final DrainTask runner = new DrainTask(this);

   public static final Logger LOGGER = Logger.getLogger(SequentialExecutor.class.getName());

   public SequentialExecutor(Executor executor) {
      Checks.checkNotNull(executor);
      this.delegate = executor;
   }

   @Override
   public final void execute(Runnable command) {
      Checks.checkNotNull(command);
      ArrayDeque arr = this.queue;
      RunState queuingState;
      long queuedGeneration;
      QueuedTask queuedTask;
      synchronized(arr) {
         RunState currentState = this.state;
         // IDLE and QUEUING both lead to a new hand-off; in the QUEUING case an earlier hand-off
         // has not yet been confirmed.
         if (currentState != RunState.RUNNING && currentState != RunState.QUEUED) {
            queuedGeneration = this.generation;
            queuedTask = new QueuedTask(command, 0);
            this.queue.add(queuedTask);
            queuingState = RunState.QUEUING;
            this.state = queuingState;
         } else {
            // Relies on the drain that is already pending or active to reach this command.
            queue.add(command);
            return;
         }
      }

      try {
         this.delegate.execute(runner);
      } catch (RuntimeException | Error e) {
         synchronized(this.queue) {
            RunState currentState = this.state;
            // The wrapped task can be taken back only while the state is still IDLE or QUEUING.
            boolean isStillPending = (currentState == RunState.IDLE || currentState == RunState.QUEUING)
                  && queue.removeLastOccurrence(queuedTask);
            // A rejection is passed on only when the task could be taken back out of the queue
            if (!(e instanceof RejectedExecutionException) || isStillPending) {
               throw e;
            }
         }
         return;
      }

      // This unlocked read skips the lock when the state has already moved on; the locked check
      // below decides.
      if (state != queuingState)
         return;

      synchronized (queue) {
         // If another thread changed generation or state meanwhile, that newer state is left as it
         // is.
         if (generation == queuedGeneration && state == queuingState)
            state = RunState.QUEUED;
      }
   }

   @Override
   public final String toString() {
      return "SequentialExecutor@" + System.identityHashCode(this) + "{" + this.delegate + "}";
   }
}
