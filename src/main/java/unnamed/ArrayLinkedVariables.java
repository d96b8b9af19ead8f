/*
 * Stores a row as two parallel arrays, variables and values, whose first currentSize slots are in
 * use; every lookup is a linear scan by identity. put, add and remove keep usageInRowCount in
 * step, raising it when a variable joins and lowering it when it leaves, and clear lowers it for
 * every term. getPivotCandidate and chooseSubject scan the terms to pick a variable for a pivot or
 * for the row's subject.
 */
package unnamed;

import android.support.constraint.solver.Cache;
import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.SolverVariableAccess;

import java.util.Arrays;

/**
 * The terms of one row: each variable with its coefficient, in the order they were added. A term
 * whose coefficient reaches zero is dropped. Each variable counts the rows it is a term of.
 */
public class ArrayLinkedVariables {

    /** Coefficients this close to zero count as zero when terms are summed. */
    public static final float EPSILON = 0.001f;

    public final ArrayRow row;
    public final Cache cache;
    /**
     * Slots from currentSize on are null in variables, while values there may keep old numbers;
     * capacity starts at 8 and only grows.
     */
    public SolverVariable[] variables = new SolverVariable[8];
    public float[] values = new float[8];
    public int currentSize = 0;

    public ArrayLinkedVariables(ArrayRow row, Cache cache) {
        this.row = row;
        this.cache = cache;
    }

    /**
     * Compares by identity, so two distinct objects count as different terms even if they look
     * alike.
     */
    public int indexOf(SolverVariable variable) {
        for (int i = 0; i < currentSize; i++) {
            if (variables[i] == variable) {
                return i;
            }
        }
        return -1;
    }

    /** Sets the coefficient; 0 removes the term. */
    public final void put(SolverVariable variable, float value) {
        // Exact zero only; a tiny nonzero value is stored as a term.
        if (value == 0) {
            remove(variable, true);
            return;
        }
        int index = indexOf(variable);
        // An existing term is overwritten in place, so its position and its usage count stay the
        // same.
        if (index >= 0) {
            values[index] = value;
            return;
        }
        // Full arrays double, e.g. the ninth term grows 8 slots to 16; both grow together so
        // indices stay paired.
        if (currentSize == variables.length) {
            variables = Arrays.copyOf(variables, currentSize * 2);
            values = Arrays.copyOf(values, currentSize * 2);
        }
        variables[currentSize] = variable;
        values[currentSize] = value;
        currentSize++;
        // Raised only for a new term, so a row counts once per variable it holds.
        variable.usageInRowCount++;
    }

    /** Adds to the coefficient; a sum within EPSILON of zero removes the term. */
    public final void add(SolverVariable variable, float value, boolean removeFromDefinition) {
        int index = indexOf(variable);
        if (index < 0) {
            put(variable, value);
        } else if (Math.abs(values[index] + value) < EPSILON) {
            remove(variable, removeFromDefinition);
        } else {
            values[index] += value;
        }
    }

    /** Removes the term and returns its coefficient, or 0 when the variable has none. */
    public final float remove(SolverVariable variable, boolean removeFromDefinition) {
        int index = indexOf(variable);
        if (index < 0) {
            return 0;
        }
        float value = values[index];
        currentSize--;
        // Shifting the tail left keeps the remaining terms in insertion order; e.g. removing index
        // 1 of 4 moves slots 2 and 3 to 1 and 2.
        System.arraycopy(variables, index + 1, variables, index, currentSize - index);
        System.arraycopy(values, index + 1, values, index, currentSize - index);
        // Clears the freed slot so the array holds no reference to the removed variable.
        variables[currentSize] = null;
        variable.usageInRowCount--;
        return value;
    }

    public final void clear() {
        for (int i = 0; i < currentSize; i++) {
            // Counts are lowered before the slots are cleared; the arrays keep their grown size.
            variables[i].usageInRowCount--;
        }
        Arrays.fill(variables, 0, currentSize, null);
        currentSize = 0;
    }

    public final boolean containsKey(SolverVariable variable) {
        return indexOf(variable) >= 0;
    }

    public void invert() {
        for (int i = 0; i < currentSize; i++) {
            // Flips every sign, e.g. 2x - 3y becomes -2x + 3y.
            values[i] *= -1;
        }
    }

    /**
     * Precondition: amount is nonzero, or every coefficient becomes infinite or NaN.
     */
    public void divideByAmount(float amount) {
        for (int i = 0; i < currentSize; i++) {
            values[i] /= amount;
        }
    }

    public final SolverVariable getVariable(int index) {
        // An index at or past currentSize returns null instead of throwing; a negative index still
        // throws.
        return index < currentSize ? variables[index] : null;
    }

    public final float getVariableValue(int index) {
        return index < currentSize ? values[index] : 0;
    }

    /**
     * The slack or error variable with the most negative coefficient, leaving out exclude and the
     * ids that avoid marks; null when there is none.
     */
    public SolverVariable getPivotCandidate(boolean[] avoid, SolverVariable exclude) {
        SolverVariable pivot = null;
        // Starting at 0 means only negative coefficients qualify; ties keep the earlier term
        // because the test is strict.
        float lowest = 0;
        for (int i = 0; i < currentSize; i++) {
            SolverVariable variable = variables[i];
            SolverVariable.Type type = SolverVariableAccess.typeOf(variable);
            // avoid is indexed by variable id, so it must be longer than the largest id among the
            // terms.
            if (values[i] < lowest && variable != exclude && (avoid == null || !avoid[variable.id])
                    && (type == SolverVariable.Type.SLACK || type == SolverVariable.Type.ERROR)) {
                lowest = values[i];
                pivot = variable;
            }
        }
        return pivot;
    }

    /**
     * The variable the row is solved for: the unrestricted one with the smallest coefficient, one
     * used in at most one row before the others; failing that, the restricted one with the most
     * negative coefficient beyond EPSILON; null when there is none.
     */
    public SolverVariable chooseSubject(LinearSystem system) {
        SolverVariable unrestricted = null;
        boolean unrestrictedIsNew = false;
        SolverVariable restricted = null;
        for (int i = 0; i < currentSize; i++) {
            SolverVariable variable = variables[i];
            float value = values[i];
            if (SolverVariableAccess.typeOf(variable) == SolverVariable.Type.UNRESTRICTED) {
                // The count includes this row, so at most 1 means no other row uses the variable.
                boolean isNew = variable.usageInRowCount <= 1;
                // Being new ranks first, then the smaller coefficient: e.g. x at 2 used only here
                // beats y at -5 used in another row, in either order of the terms.
                if (unrestricted == null || (isNew && !unrestrictedIsNew)
                        || (isNew == unrestrictedIsNew && value < values[indexOf(unrestricted)])) {
                    unrestricted = variable;
                    unrestrictedIsNew = isNew;
                }
            } else if (value < -EPSILON && (restricted == null || value < values[indexOf(restricted)])) {
                restricted = variable;
            }
        }
        return unrestricted != null ? unrestricted : restricted;
    }
}
