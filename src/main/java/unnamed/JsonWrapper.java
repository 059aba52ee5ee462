package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject; its getters throw JSONException when the key is missing.
 */
public class JsonWrapper extends JSONObject {

	public JsonWrapper(String json) throws JSONException {
		super(json);
	}

	public JsonWrapper(JSONObject json) throws JSONException {
		super();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			put(key, json.get(key));
		}
	}
}
