/*
 * Converts objects to and from JSON through one shared Gson, whose only custom rule turns a File
 * into its path string and a path string back into a File.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;

/**
 * JSON to and from the models, field by field under the fields' own names. A File travels as its
 * path.
 */
public class JsonUtils {

    /**
     * Registered for the type hierarchy, so subclasses of File are also written and read through
     * this adapter.
     */
    public static Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(File.class, new TypeAdapter<File>() {
        @Override
        public void write(JsonWriter out, File file) throws IOException {
            out.value(file == null ? null : file.getPath());
        }

        @Override
        public File read(JsonReader in) throws IOException {
            // A JSON null must be consumed with nextNull, because nextString throws on that token;
            // it reads back as a null File.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new File(in.nextString());
        }
    }).create();

    /**
     * A null json gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
