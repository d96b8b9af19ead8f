package unnamed;

import android.support.constraint.solver.SolverVariable;

public class DecrementRow extends SolverRow {
    public DecrementRow(SolverContext solverContext) {
        super(solverContext);
    }

    @Override
    public void applyStrength(SolverVariable strengthVariable) {
        super.applyStrength(strengthVariable);
        // Runs the base strength logic first, then decrements j by one.
        strengthVariable.j--;
    }
}
