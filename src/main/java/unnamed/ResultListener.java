package unnamed;

public interface ResultCallback2<T> {

    void onFailure(Exception e);
    void onSuccess(T t);

    /**
     * A shared callback that ignores both outcomes, for callers that do not need the result.
     */
    ResultCallback2 EMPTY = new NoOpCallback();

    class NoOpCallback implements ResultCallback2<Object> {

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
