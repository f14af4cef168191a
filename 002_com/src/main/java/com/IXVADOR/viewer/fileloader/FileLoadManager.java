package com.IXVADOR.viewer.fileloader;

import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.IEventManager;
import com.IXVADOR.viewer.api.ChartVLX;

import java.util.LinkedList;
import java.util.Vector;

/**
 * Responsible for queueing up data gathering commands to import data for the
 * chart.  The commands run in the order received, one at a time, on a
 * dedicated worker thread.
 */
public class FileLoadManager implements Runnable {

  private static final String NAME = "File Load Manager";

  private final LinkedList mWorkQueue = new LinkedList();
  private final Vector mPendingMergeInfo = new Vector();
  /**
   * Each flag is visible only to the thread that called initPuttingVLX(); other threads get false
   * from isPuttingVLX().
   */
  private final ThreadLocal puttingVLX = new ThreadLocal();

  private final IEventManager mEventManager;
  private Thread mWorker;

  public FileLoadManager(IEventManager eventManager) {
    mEventManager = eventManager;

    // The worker runs from construction until destroy().
    mWorker = new Thread(this, NAME);
    mWorker.start();
  }

  /**
   * Adds a {@link Runnable} to the queue for loading a file.
   * @param chart the ChartVLX to pass to loader.
   */
  public synchronized void loadFile(final ChartVLX chart) {
    Runnable task = new Runnable() {
      public void run() {
        chart.doSetFile();
      }
    };

    execute(task);
  }

  /**
   * Adds a {@link Runnable} for putting VLX text onto the queue.
   */
  public synchronized void putVLX(final ChartVLX chart, final String strVLX,
                                  final StringBuffer errorOut,
                                  final MutableBoolean puttingVlxFlag) {
    Runnable task = new Runnable() {
      public void run() {
        try {
          chart.readBuffer(strVLX, errorOut);
        } finally {
          // Done processing VLX, make sure the flag is set correctly.
          puttingVlxFlag.setValue(false);

          // Wakes any thread waiting on this manager for the VLX put to finish.
          synchronized (FileLoadManager.this) {
            FileLoadManager.this.notifyAll();
          }
        }
      }
    };

    execute(task);
  }

  public synchronized MutableBoolean initPuttingVLX(boolean value) {
    MutableBoolean flag = new MutableBoolean(value);
    puttingVLX.set(flag);
    return flag;
  }

  public synchronized boolean isPuttingVLX() {
    if (puttingVLX.get() == null) return false;

    return ((MutableBoolean) puttingVLX.get()).isValue();
  }

  /**
   * Adds a {@link Runnable} used to build up a merge operation over
   * multiple files on the queue.
   * @param chart the ChartVLX to pass to builder.
   */
  public synchronized void mergeFile(final ChartVLX chart) {
    Runnable task = new Runnable() {
      public void run() {
        // The list is read when the task runs, so infos pended after mergeFile() but before it
        // runs are included.
        if (mPendingMergeInfo.size() == 0) {
          mEventManager.raiseEvent(EventManager.Event.WARNING, "There are no " +
                                                  "files to merge into the chart.");
        } else {
          int count = mPendingMergeInfo.size();
          try {
            for (int i = 0; i < count; i++) {
              chart.doMergeVLX((MergeInfo) mPendingMergeInfo.elementAt(i));
            }

            // The first info decides whether FILEDONE is raised; merges to a buffer raise nothing.
            if (!((MergeInfo) mPendingMergeInfo.elementAt(0)).isToBuffer()) {
              if (count > 1) {
                mEventManager.raiseEvent(EventManager.Event.FILEDONE, "Multiple");
              } else {
                String strUrl = ((MergeInfo)
                        mPendingMergeInfo.elementAt(0)).getStrURL();
                if (null != strUrl && strUrl.trim().length() > 0) {
                  mEventManager.raiseEvent(EventManager.Event.FILEDONE,
                                           ((MergeInfo) mPendingMergeInfo.
                                                   elementAt(0)).getStrURL());
                } else {
                  mEventManager.raiseEvent(EventManager.Event.FILEDONE,
                                           "mergeVLXString(..) completed " +
                                           "successfully");
                }
              }
            }
          } finally {
            mPendingMergeInfo.subList(0, count).clear();
          }
        }
      }
    };

    execute(task);
  }

  public synchronized boolean isImporting() {
    // The task currently running has already been removed, so it does not count.
    return mWorkQueue.size() != 0;
  }

  /**
   * Thread main loop.  This method must not be called directly, it is
   * invoked implicitly with the call to {@link Thread#start}.
   */
  public void run() {
    try {
      while (true) {
        Runnable task = null;

        synchronized (this) {
          while (mWorkQueue.isEmpty()) wait();
          // Tasks are added at the front and taken from the back, so they run first in, first out.
          task = (Runnable) mWorkQueue.removeLast();
        }

        if (null == task) {
          throw new IllegalStateException("Task can not be null here");
        }

        try {
          task.run();
        } catch (RuntimeException e) {
          mEventManager.raiseException(EventManager.Event.ERROR, "Error running " +
                                                    "'FileLoadManager.run': " + e.getLocalizedMessage(), e);
        }
      }
    } catch (InterruptedException e) {
      // If destroy() interrupts while a task runs, the pending interrupt makes the next wait()
      // throw, so queued tasks are dropped.
      return;
    }
  }

  public void destroy() {
    if (mWorker != null) {
      mWorker.interrupt();
      // After this, every execute() throws IllegalStateException.
      mWorker = null;
    }
  }

  public void pendMergeInfo(MergeInfo infoPending) {
    mPendingMergeInfo.addElement(infoPending);
  }

  /**
   * Callers are synchronized methods; notifyAll() needs this monitor held.
   */
  private void execute(Runnable task) {

    if (mWorker == null) {
      throw new IllegalStateException("Could not add task, " +
                                      mWorker + " thread is null.");
    }

    if (!mWorker.isAlive()) {
      throw new IllegalStateException("Could not add task, " +
                                      mWorker + " thread not alive.");
    }

    mWorkQueue.addFirst(task);
    notifyAll();
  }


  public static class MutableBoolean {
    private boolean mValue;

    protected MutableBoolean(boolean value) {
      mValue = value;
    }

    protected boolean isValue() {
      return mValue;
    }

    protected void setValue(boolean value) {
      mValue = value;
    }
  }

}
