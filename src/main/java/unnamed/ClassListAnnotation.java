package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime-visible annotation that carries a list of classes.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassListAnnotation {
  // 这个Class[]的成员变量，变量名是value
  Class<?>[] value();
}
