/*
 * Captures the generic type Map<String, String> as a reusable Type for Gson.
 */
package app.sticky;

import java.util.Map;

import json.typetoken.TypeCapture;

class HeadersTypeToken extends TypeCapture<Map<String, String>> {
	public HeadersTypeToken() {}
}
