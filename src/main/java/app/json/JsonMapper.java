/*
 * Wraps one Gson instance for converting objects to JSON text or a tree, and JSON back to objects.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * The project's JSON mapper, over gson.
 */
public class JsonMapper {
    public final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public JsonElement toJsonTree(Object value) {
        return gson.toJsonTree(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * The Type overload keeps generic arguments, such as ApiResponse<String>, that a Class can't
     * express.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
