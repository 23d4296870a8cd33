/*
 * Produces an ad unit signal asynchronously: it submits an AdUnitSignalTask built around this
 * supplier's fields to the task executor and returns the Future.
 */
package app.core;

public final class AsyncSupplier implements AdSignalSource<AdUnitSignal> {
	public final ExecutorHolder executor;
	public final TaskExecutor client;
	public final RequestConfig config;
	public final String adUnitId;

	public AsyncSupplier(TaskExecutor client, RequestConfig config, ExecutorHolder executor, String adUnitId) {
		this.client = client;
		this.config = config;
		this.executor = executor;
		this.adUnitId = adUnitId;
	}

	@Override
	public final Future<AdUnitSignal> createSignal() {
		return this.client.submit(new AdUnitSignalTask(this));
	}
}
