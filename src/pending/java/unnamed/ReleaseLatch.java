/*
 * One-shot gate: release2() sets a flag once and wakes all waiters, and awaitRelease2() blocks
 * until that flag is set. An interrupt while still unreleased is reported and waiting resumes, so
 * interrupts never end the wait early.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

class ReleaseLatch implements ReleaseGate {

  private final AtomicBoolean released = new AtomicBoolean(false);

  @Override
  public synchronized void release2() {
    if (this.released.compareAndSet(false, true)) {
      notifyAll();
    }
  }

  public synchronized void awaitRelease2() throws InterruptedException {
    while (!released.get()) {
      try {
        wait();
      } catch (InterruptedException e) {
        if (!released.get()) {
          ErrorReporter.report(e,
              "Queue's awaitRelease() has been interrupted abruptly while it wasn't released by the release() method.");
        }
      }
    }
  }
}
