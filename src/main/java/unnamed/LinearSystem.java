/*
 * Numbers the error variables it makes and declares the operations a solver row offers.
 */
package unnamed;

import android.support.constraint.solver.SolverVariable;

/**
 * The system the rows belong to: it makes the error variables that let a row deviate.
 */
public class LinearSystem {

    /**
     * Ids given so far; each variable made here gets the next one, and ids index the avoid
     * arrays of the pivot search.
     */
    public int variableCount = 0;

    public interface Row {
        void clear();

        void initFrom(Row row);

        SolverVariable getPivotCandidate(LinearSystem system, boolean[] avoid);

        SolverVariable getKey();

        void applyStrength(SolverVariable variable);
    }

    public SolverVariable createErrorVariable(int strength, String prefix) {
        // The counter rises before it is used, so ids start at 1 and match the name's suffix: with
        // prefix "e", the first call gives e1 with id 1 and the second gives e2 with id 2.
        variableCount++;
        SolverVariable variable = new SolverVariable(prefix + variableCount, SolverVariable.Type.ERROR);
        variable.id = variableCount;
        variable.strength = strength;
        return variable;
    }
}
