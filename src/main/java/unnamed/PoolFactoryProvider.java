package unnamed;

public class PoolFactoryProvider {
  public static volatile PoolFactory factory;

  /**
   * Creates a pool config object through the shared factory.
   */
  public static PoolFactory.PoolConfig createPool(final int maxBufSize,
                                                  final int maxBufNum) {
    return getFactory().createConfig(maxBufSize, maxBufNum);
  }

  /**
   * Returns the shared factory, creating it on first use.
   */
  public static PoolFactory getFactory() {
    // Checked again inside the lock so threads that both pass the first check still create only
    // one factory; the field is volatile, so no thread sees a factory before it is built.
    if (factory == null) {
      synchronized (PoolFactoryProvider.class) {
        if (factory == null) {
          factory = new PoolFactory();
        }
      }
    }
    return factory;
  }
}
