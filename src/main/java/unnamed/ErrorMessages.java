package unnamed;

public class ErrorMessages {

    /**
     * Shown when the server answers with an HTTP error other than 401.
     */
    public static final String GENERIC_ERROR = "Something went wrong. Please try again.";
}
