/*
 * Plain data holder for one queued request: its id, retry count, URL, method, timeout, headers and
 * timestamp, all in public mutable fields.
 */
package app.sticky;

import java.util.HashMap;
import java.util.Map;

public final class RequestConfig {
	public int requestId;
	public int retryCount;
	public long timestamp;
	public String url;
	public String method;
	public int timeoutMs;
	public Map<String, String> headers;

	public RequestConfig(int requestId, int retryCount, String url, String method, int timeoutMs, Map<String, String> headers, long timestamp) {
		this.requestId = requestId;
		this.retryCount = retryCount;
		this.url = url;
		this.method = method;
		this.timeoutMs = timeoutMs;
		// A null headers argument becomes an empty map, so headers is non-null right after
		// construction.
		this.headers = headers != null ? headers : new HashMap<String, String>();
		this.timestamp = timestamp;
	}
}
