/*
 * Puts timer scheduling and the clock behind an interface. The default implementation wraps one
 * java.util.Timer and allows only one pending task at a time. Each task is wrapped so that the
 * pending flag clears just before the caller's task runs.
 */
package com.google.android.apps.genie.geniewidget.utils;

import java.util.Timer;
import java.util.TimerTask;

public interface ScheduledTask {
  public void schedule(TimerTask task, long delay);
  public void scheduleAtFixedRate(TimerTask task, long period);
  public void cancel();
  public long currentTimeMillis();

  public static class DefaultScheduledTask implements ScheduledTask {

    private Timer timer;
    private boolean hasPending;
    
    public DefaultScheduledTask() {
      this.timer = new Timer();
      this.hasPending = false;
    }

    public synchronized void schedule(final TimerTask task, long delay) {
      // A call made while an earlier task is still waiting is dropped, not queued.
      if (hasPending()) {
        return;
      }
      
      setPending(true);
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          setPending(false);
          task.run();
        }
      }, delay);
    }

    public synchronized void scheduleAtFixedRate(final TimerTask task, long period) {
      if (hasPending()) {
        return;
      }

      setPending(true);
      timer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
          // The flag clears on the first run, so later schedule calls are accepted while this task
          // keeps repeating.
          setPending(false);
          task.run();
        }
      }, 0, period);
    }

    private boolean hasPending() {
      return hasPending;
    }
    
    private synchronized void setPending(boolean hasPending) {
      this.hasPending = hasPending;
    }
    
    public long currentTimeMillis() {
      return System.currentTimeMillis();
    }

    public synchronized void cancel() {
      timer.cancel();
    }
  }

}
