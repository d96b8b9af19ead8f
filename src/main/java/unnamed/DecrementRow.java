package unnamed;

import android.support.constraint.solver.Cache;
import android.support.constraint.solver.SolverVariable;

public class DecrementRow extends ArrayRow {
    public DecrementRow(Cache cache) {
        super(cache);
    }

    @Override
    public void applyStrength(SolverVariable strengthVariable) {
        super.applyStrength(strengthVariable);
        // Runs the base strength logic first, then lowers the variable's row count by one.
        strengthVariable.usageInRowCount--;
    }
}
