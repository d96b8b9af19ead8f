/*
 * Describes a readable resource by name, stream, segments and byte length.
 */
package unnamed;

import java.io.InputStream;

public interface ResourceSource {
  String getName();

  InputStream openStream();

  String[] getSegments();

  long getLength();
}
