/*
 * Called at most once per HttpRequest, from a Runnable posted to the main looper, and not at all
 * after cancelTask.
 */
package zty.sdk.http;

/**
 * Answer of one server request, on the main thread: the "data" object as T, or the server's code
 * and msg (code -1 when the server could not be reached).
 */
public interface HttpCallback<T> {
	void onSuccess(T object);

	void onFailure(int errorCode, String errorMessage);
}
