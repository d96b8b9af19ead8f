package unnamed;

/**
 * Base of the loaders that put an image of type O into a view of type V.
 */
public abstract class BaseController<V, O> {
}
