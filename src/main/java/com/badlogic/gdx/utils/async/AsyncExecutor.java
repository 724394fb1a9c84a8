package com.badlogic.gdx.utils.async;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** AsyncExecutor runs {@link AsyncTask}s on a fixed pool of threads. */
public class AsyncExecutor implements Disposable
{
	private final ExecutorService executor;

	/** Construct a new {@link AsyncExecutor} with up to maxConcurrent {@link AsyncTask}s executing at the same time.
	 * 
	 * @param maxConcurrent The number of executor threads **/
	public AsyncExecutor (int maxConcurrent)
	{
		// Each thread comes from the factory built on this executor; at most maxConcurrent tasks
		// run at once, the rest queue.
		executor = Executors.newFixedThreadPool(maxConcurrent, new java.util.concurrent.ThreadFactory() { @Override public Thread newThread (Runnable r) { Thread thread = new Thread(r, "AsynchExecutor-Thread"); thread.setDaemon(true); return thread; } });
	}

	public AsyncResult submit (AsyncTask task)
	{
		// Submitting after dispose fails fast instead of being rejected by the pool.
		if (executor.isShutdown()) throw new GdxRuntimeException("Cannot run tasks on an executor that has been shutdown (disposed)");
		return new AsyncResult(executor.submit(new java.util.concurrent.Callable() { @Override public Object call () throws Exception { return task.call(); } }));
	}

	/** Shuts the executor down and waits for the submitted tasks to finish. */
	@Override public void dispose ()
	{
		// Queued tasks still run after shutdown; this call blocks with no practical timeout until
		// they finish.
		executor.shutdown();
		try
		{
			executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
		}
		catch (InterruptedException e)
		{
			throw new GdxRuntimeException("Couldn't shutdown loading thread", e);
		}
	}
}
