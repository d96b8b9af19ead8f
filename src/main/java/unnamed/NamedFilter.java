/*
 * Base for filters that carry a name and test a postfix.
 */
package unnamed;

public abstract class NamedFilter {
    public String name;

    public String getName() {

        return name;
    }

    public abstract boolean matches(CharSequence postfix, boolean sideEffect);
}
