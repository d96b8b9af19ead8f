/*
 * Reports an outcome either as an exception through onFailure or as a value of type T through
 * onSuccess.
 */
package unnamed;

public interface ResultListener<T> {

    void onFailure(Exception e);
    void onSuccess(T t);

    /**
     * A shared callback that ignores both outcomes, for callers that do not need the result.
     */
    ResultListener EMPTY = new NoOpCallback();

    /**
     * Holds no state, so the single EMPTY instance can be shared.
     */
    class NoOpCallback implements ResultListener<Object> {

        @Override
        public void onFailure(Exception e) {
            // do nothing
        }

        @Override
        public void onSuccess(Object o) {
            // do nothing
        }
    }

}
