package unnamed;

import android.text.method.PasswordTransformationMethod;

/**
 * Masks a password field's text.
 */
public class PasswordTransformation extends PasswordTransformationMethod {
}
