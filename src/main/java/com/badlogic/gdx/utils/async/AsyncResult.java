/*
 * Wraps a Future from AsyncExecutor. get blocks until the task finishes, returns null if the
 * waiting thread is interrupted, and rethrows a failed task's cause as a GdxRuntimeException.
 */
package com.badlogic.gdx.utils.async;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class AsyncResult {

	private final Future future;

	AsyncResult(final Future future) {
		this.future = future;
	}

	public boolean isDone() {
		return this.future.isDone();
	}

	public Object get() {
		try {
			return this.future.get();
		} catch (final InterruptedException ignored) {
		} catch (final ExecutionException executionException) {
			throw new GdxRuntimeException(executionException.getCause());
		}
		return null;
	}

}
