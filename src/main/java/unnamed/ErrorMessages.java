/*
 * A fixed text constant rather than a resource string, so it is never translated.
 */
package unnamed;

public class ErrorMessages {

    /**
     * Shown when the server answers with an HTTP error other than 401, or with a reply that can't
     * be read.
     */
    public static final String GENERIC_ERROR = "Something went wrong. Please try again.";
}
