/*
 * Sits in the solver package so that one static call can read the package-private mType for
 * callers elsewhere.
 */
package android.support.constraint.solver;

/**
 * Reads a SolverVariable's type, which the library keeps package-private, for the rows outside
 * this package.
 */
public class SolverVariableAccess {

    public static SolverVariable.Type typeOf(SolverVariable variable) {
        return variable.mType;
    }
}
