package unnamed;

import java.io.IOException;

/**
 * Writes objects to byte arrays.
 */
public interface Serializer<T> {
  /**
   * Serializes and returns a byte array representation of the object.
   */
  byte[] serialize(T object) throws IOException;
}
