/*
 * Builds immutable pool configurations: createConfig passes both limits straight to PoolConfig,
 * which checks no range, so zero or negative limits are kept as given.
 */
package unnamed;

/**
 * Makes the configurations of buffer pools.
 */
public class PoolFactory {

    public PoolConfig createConfig(int maxBufSize, int maxBufNum) {
        return new PoolConfig(maxBufSize, maxBufNum);
    }

    /**
     * A pool of at most maxBufNum buffers, each of at most maxBufSize bytes.
     */
    public static class PoolConfig {
        public final int maxBufSize;
        public final int maxBufNum;

        public PoolConfig(int maxBufSize, int maxBufNum) {
            this.maxBufSize = maxBufSize;
            this.maxBufNum = maxBufNum;
        }
    }
}
