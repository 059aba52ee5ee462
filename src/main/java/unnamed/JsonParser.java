package unnamed;

import org.json.JSONException;

/**
 * A model that builds itself from JSON text.
 */
public interface JsonParser<T> {
	T parseJSON(String json) throws JSONException;

	T parseJSON(String json, String name) throws JSONException;
}
