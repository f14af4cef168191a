/*
 * Runs chart file work on one background worker thread, which the constructor starts. setFile,
 * readBufferAsync and mergeVlx each wrap a call on a ChartDataHost in a task. enqueue puts the
 * task at the head of taskQueue and run takes tasks from the tail, so tasks run one at a time in
 * the order they were queued. Sources for a merge collect in fileSources through addSource, and
 * the next merge task uses them up. A BusyFlag, kept per calling thread, lets a caller poll
 * whether its queued buffer read is still running; once shutdown has run, queuing a task throws
 * IllegalStateException.
 */
package com.IXVADOR.viewer.c;

import com.IXVADOR.viewer.EventLogger;
import com.IXVADOR.viewer.EventManager;
import com.IXVADOR.viewer.api.ChartDataHost;

import java.util.LinkedList;
import java.util.Vector;

public class FileLoadManager implements Runnable
{
    private static final String THREAD_NAME = "File Load Manager";
    
    /**
     * Sources waiting for the next merge; addSource adds them from any thread, and merge tasks on
     * the worker read and trim them.
     */
    private final Vector fileSources = new Vector();
    /**
     * A flag is visible only to the thread that created it, so isReadingBuffer returns false on any
     * other thread.
     */
    private final ThreadLocal currentFlag = new ThreadLocal();
    private final EventLogger logger;
    
    /**
     * Set to null by shutdown; enqueue refuses tasks when it is null or when the thread has died.
     */
    private Thread worker;
    /**
     * Newest task at the head, oldest at the tail; guarded by this object's monitor, which the
     * worker also waits on.
     */
    private final LinkedList taskQueue = new LinkedList();
    
    public FileLoadManager(EventLogger logger)
    {
        this.logger = logger;
        worker = new Thread(this, THREAD_NAME);
        worker.start();
    }
    
    public synchronized void setFile(final ChartDataHost chartData)
    {
        enqueue(new Runnable() {
            public void run()
            {
                chartData.doSetFile();
            }
        });
    }
    
    public synchronized void readBufferAsync(final ChartDataHost chartData, final String text, final StringBuffer content, final BusyFlag flag)
    {
        enqueue(new Runnable() {
            public void run()
            {
                try
                {
                    chartData.readBuffer(text, content);
                }
                finally
                {
                    // Cleared and announced in finally, so isReadingBuffer turns false and waiters
                    // on this manager wake even when readBuffer throws. The notifyAll also wakes
                    // the idle worker, which rechecks the queue and waits again.
                    flag.setBusy(false);
                    synchronized(FileLoadManager.this)
                    {
                        FileLoadManager.this.notifyAll();
                    }
                }
            }
        });
    }
    
    /**
     * Replaces the calling thread's current flag. Create the flag busy and pass it to
     * readBufferAsync; isReadingBuffer on this thread then reports true until the worker finishes
     * that read.
     */
    public synchronized BusyFlag newBusyFlag(boolean busy)
    {
        final BusyFlag cf = new BusyFlag(busy);
        this.currentFlag.set(cf);
        return cf;
    }
    
    public synchronized boolean isReadingBuffer()
    {
        if (currentFlag.get() == null) return false;
        return ((BusyFlag)currentFlag.get()).isBusy();
    }
    
    public synchronized void mergeVlx(final ChartDataHost chartData)
    {
        enqueue(new Runnable() {
            public void run()
            {
                if (fileSources.size() == 0)
                {
                    logger.log(EventManager.EventType.WARNING, "There are no files to merge into the chart.");
                }
                else
                {
                    // count is fixed before the loop, so sources added while this merge runs stay
                    // for the next merge. A runtime exception from doMergeVLX ends the loop and
                    // run logs it, but the finally still removes all count sources.
                    final int count = fileSources.size();
                    try
                    {
                        for (int i = 0; i < count; i++)
                        {
                            chartData.doMergeVLX((VlxSource)fileSources.elementAt(i));
                        }
                    
                        // Only a first source that is not read-only produces the EVENT_14 log:
                        // "Multiple" when there are several sources, otherwise the single source's
                        // non-blank URL, or a fixed message for inline content.
                        if (!((VlxSource)fileSources.elementAt(0)).isReadOnly())
                        {
                            if (count > 1)
                            {
                                logger.log(EventManager.EventType.EVENT_14, "Multiple");
                            }
                            else
                            {
                                final String strUrl = ((VlxSource)fileSources.elementAt(0)).getUrl();
                                if (null != strUrl && strUrl.trim().length() > 0)
                                {
                                    logger.log(EventManager.EventType.EVENT_14, ((VlxSource)fileSources.elementAt(0)).getUrl());
                                }
                                else
                                {
                                    logger.log(EventManager.EventType.EVENT_14, "mergeVLXString(..) completed successfully");
                                }
                            }
                        }
                    }
                    finally
                    {
                        // The merged sources are removed after every non-empty merge, so the next merge
                        // does not apply them again.
                        fileSources.subList(0, count).clear();
                    }
                }
            }
        });
    }
    
    /**
     * A task the worker has already taken is no longer counted, so this returns false while the
     * last task is still running.
     */
    public synchronized boolean hasPendingTasks()
    {
        return this.taskQueue.size() != 0;
    }
    
    public void run()
    {
        while (true)
        {
            try
            {
                Runnable r;
                synchronized(this)
                {
                    // The loop guards against waking with an empty queue, for example from the
                    // notifyAll sent when a buffer read finishes.
                    while (this.taskQueue.isEmpty())
                        this.wait();
                    // removeLast takes the oldest task, because enqueue adds new tasks at the
                    // head.
                    r = (Runnable)this.taskQueue.removeLast();
                }
                
                if (null == r) throw new IllegalStateException("Task can not be null here");
                
                try
                {
                    // The task runs outside the lock, so other threads can queue new tasks
                    // meanwhile. A RuntimeException is logged and the loop goes on; any other
                    // Throwable ends the worker thread, and enqueue then rejects tasks.
                    r.run();
                }
                catch (RuntimeException ex)
                {
                    logger.log(EventManager.EventType.ERROR, "Error running 'FileLoadManager.run': " + ex.getLocalizedMessage(), ex);
                }
            }
            catch (InterruptedException ie)
            {
                break; // Thread interrupted. 'shutdown' was called.
            }
        }
    }
    
    /**
     * The worker leaves its loop when wait throws InterruptedException, so a task that is already
     * running is allowed to finish first.
     */
    public void shutdown()
    {
        if (this.worker != null)
        {
            this.worker.interrupt();
            this.worker = null;
        }
    }
    
    public void addSource(VlxSource source)
    {
        this.fileSources.addElement(source);
    }
    
    /**
     * Callers must hold this object's monitor, as every caller here is synchronized; without it
     * notifyAll throws IllegalMonitorStateException.
     */
    private void enqueue(Runnable r)
    {
        if (this.worker == null)
        {
            throw new IllegalStateException("Could not add task, " + this.worker + " thread is null.");
        }
        else if (!this.worker.isAlive())
        {
            throw new IllegalStateException("Could not add task, " + this.worker + " thread not alive.");
        }
        
        this.taskQueue.addFirst(r);
        notifyAll();
    }
    
    /**
     * Mutable busy marker shared by the thread that queues a buffer read and the worker that
     * clears it.
     */
    public static class BusyFlag
    {
        private boolean busy;
        
        protected BusyFlag(boolean busy)
        {
            this.busy = busy;
        }
        
        protected boolean isBusy()
        {
            return this.busy;
        }
        
        protected void setBusy(boolean busy)
        {
            this.busy = busy;
        }
    }

}
