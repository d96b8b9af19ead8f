/*
 * Holds one row of a linear system in the form key = constant + the sum of coefficient times
 * variable, as toReadableString prints it. The terms live in an ArrayLinkedVariables bound to this
 * row. The createRow and add builders put coefficients, and most of them set the constant,
 * returning this for chaining. None of them clears first, so earlier entries stay and a constant
 * they skip keeps its old value. pivot solves the row for a chosen variable, and tryRemoveVariable
 * pairs that with subject selection. clear, reset and initFrom prepare a row for reuse.
 */
package unnamed;

import android.support.constraint.solver.Cache;
import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.SolverVariableAccess;

public class ArrayRow implements LinearSystem.Row {
    /**
     * Store for every term of the row other than key and constant; it is created with this row and
     * the cache passed in.
     */
    public final ArrayLinkedVariables variables;
    /**
     * Variable the row is solved for; null means no key, and toReadableString then prints 0 on the
     * left.
     */
    public SolverVariable key = null;
    public float constant = 0;
    /**
     * Set by setVariable, and by tryRemoveVariable when no entries remain; only reset clears it,
     * clear does not.
     */
    public boolean isDirty = false;
    public boolean inUse;

    public ArrayRow(Cache cache) {
        variables = new ArrayLinkedVariables(this, cache);
    }

    @Override
    public void clear() {
        variables.clear();
        key = null;
        constant = 0;
    }

    public ArrayRow createRowWithAngle(
            float currentWeight,
            float totalWeights,
            float nextWeight,
            SolverVariable startA,
            SolverVariable endA,
            SolverVariable startB,
            SolverVariable endB) {
        constant = 0;
        // Equal weights or a zero total fall to the else branch, which uses unit coefficients as
        // if the ratio were 1.
        if (totalWeights != 0 && currentWeight != nextWeight) {
            // A zero weight keeps one pair only: currentWeight 0 gives startA - endA, and
            // nextWeight 0 gives startB - endB.
            if (currentWeight == 0) {
                variables.put(startA, 1);
                variables.put(endA, -1);
            } else if (nextWeight == 0) {
                variables.put(startB, 1);
                variables.put(endB, -1);
            } else {
                // The total cancels, leaving currentWeight / nextWeight; weights 1 and 2 with
                // total 3 give (1/3)/(2/3) = 0.5, so endB gets 0.5 and startB gets -0.5.
                float ratio = (currentWeight / totalWeights) / (nextWeight / totalWeights);
                variables.put(startA, 1);
                variables.put(endA, -1);
                variables.put(endB, ratio);
                variables.put(startB, -ratio);
            }
        } else {
            variables.put(startA, 1);
            variables.put(endA, -1);
            variables.put(endB, 1);
            variables.put(startB, -1);
        }
        return this;
    }

    public boolean hasVariable(SolverVariable v) {
        return variables.containsKey(v);
    }

    public SolverVariable removeVariable(SolverVariable v) {
        return variables.getPivotCandidate(null, v);
    }

    /**
     * Makes variable the key with constant value and also writes value into its computedValue;
     * existing entries are not cleared.
     */
    public ArrayRow setVariable(SolverVariable variable, int value) {
        this.key = variable;
        variable.computedValue = value;
        constant = value;
        isDirty = true;
        return this;
    }

    /**
     * A negative margin is stored as its absolute value with both signs swapped: margin -5 gives
     * constant 5, A +1 and B -1, while margin 5 gives constant 5, A -1 and B +1. A zero margin
     * leaves the constant unchanged.
     */
    public ArrayRow createRowEquals(SolverVariable variableA, SolverVariable variableB, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            constant = margin;
        }
        if (inverse == false) {
            variables.put(variableA, -1);
            variables.put(variableB, 1);
        } else {
            variables.put(variableA, 1);
            variables.put(variableB, -1);
        }
        return this;
    }

    public ArrayRow addSingle(SolverVariable variable, int value) {
        variables.put(variable, value);
        return this;
    }

    /**
     * The sign moves onto the coefficient so the constant stays non-negative: value -3 gives
     * constant 3 and +1, value 3 gives constant 3 and -1.
     */
    public ArrayRow addSingleNegated(SolverVariable variable, int value) {
        if (value < 0) {
            constant = value * -1;
            variables.put(variable, 1);
        } else {
            constant = value;
            variables.put(variable, -1);
        }
        return this;
    }

    /**
     * Puts -A + (1 - ratio)B + ratio C without touching the constant; ratio 0.25 gives B 0.75 and
     * C 0.25.
     */
    public ArrayRow createRowDimensionRatio(SolverVariable variableA, SolverVariable variableB,
                                     SolverVariable variableC, float ratio) {
        variables.put(variableA, -1);
        variables.put(variableB, 1 - ratio);
        variables.put(variableC, ratio);
        return this;
    }

    /**
     * Uses the same margin handling as createRowEquals, plus the slack at +1, which flips to -1
     * with the other signs when the margin is negative.
     */
    public ArrayRow createRowGreaterThan(SolverVariable variableA, SolverVariable variableB, SolverVariable slack, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            constant = margin;
        }

        if (inverse == false) {
            variables.put(variableA, -1);
            variables.put(variableB, 1);
            variables.put(slack, 1);
        } else {
            variables.put(variableA, 1);
            variables.put(variableB, -1);
            variables.put(slack, -1);
        }
        return this;
    }

    /**
     * Mirrors createRowGreaterThan with the slack sign reversed: -1 for a zero or positive margin,
     * and +1 for a negative one.
     */
    public ArrayRow createRowLowerThan(SolverVariable variableA, SolverVariable variableB, SolverVariable slack, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            constant = margin;
        }
        if (inverse == false) {
            variables.put(variableA, -1);
            variables.put(variableB, 1);
            variables.put(slack, -1);
        } else {
            variables.put(variableA, 1);
            variables.put(variableB, -1);
            variables.put(slack, 1);
        }

        return this;
    }

    public ArrayRow createRowCentering(SolverVariable variableA, SolverVariable variableB,
                                SolverVariable variableC, SolverVariable variableD, float bias) {
        variables.put(variableA, -1);
        variables.put(variableB, 1);
        variables.put(variableC, bias);
        variables.put(variableD, -bias);
        return this;
    }

    public ArrayRow createRowWithBias(SolverVariable variableA, SolverVariable variableB, int marginA, float bias,
                                      SolverVariable variableC, SolverVariable variableD, int marginB) {
        // When B and C are the same variable, bias and margins are ignored and the row is A + D -
        // 2B.
        if (variableB == variableC) {
            variables.put(variableA, 1);
            variables.put(variableD, 1);
            variables.put(variableB, -2);
            return this;
        }
        float value;
        if (bias == 0.5f) {
            variables.put(variableA, 1);
            variables.put(variableB, -1);
            variables.put(variableC, -1);
            variables.put(variableD, 1);
            // With both margins at or below zero the constant stays as it was; otherwise it
            // becomes marginB - marginA, so margins 8 and 4 give -4.
            if (marginA <= 0 && marginB <= 0) {
                return this;
            }
            value = -marginA + marginB;
        } else if (bias <= 0) {
            variables.put(variableA, -1);
            variables.put(variableB, 1);
            value = marginA;
        } else if (bias >= 1) {
            variables.put(variableC, -1);
            variables.put(variableD, 1);
            value = marginB;
        } else {
            // Bias 0.25 gives 0.75A - 0.75B - 0.25C + 0.25D; margins 8 and 4 then give a constant
            // of -8*0.75 + 4*0.25 = -5.
            float inverseBias = 1 - bias;
            variables.put(variableA, inverseBias * 1);
            variables.put(variableB, inverseBias * -1);
            variables.put(variableC, -1 * bias);
            variables.put(variableD, 1 * bias);
            if (marginA <= 0 && marginB <= 0) {
                return this;
            }
            value = -marginA * inverseBias + marginB * bias;
        }
        constant = value;
        return this;
    }

    public ArrayRow createRowMiddle(SolverVariable at, SolverVariable ab, SolverVariable as, SolverVariable ac, float value) {
        variables.put(as, 0.5f);
        variables.put(ac, 0.5f);
        variables.put(at, -0.5f);
        variables.put(ab, -0.5f);
        constant = -value;
        return this;
    }

    /**
     * Asks the system for two new error variables of the given strength and adds them with
     * opposite signs.
     */
    public ArrayRow addError(LinearSystem system, int strength) {
        variables.put(system.createErrorVariable(strength, "ep"), 1);
        variables.put(system.createErrorVariable(strength, "em"), -1);
        return this;
    }

    /**
     * A constant of -3 becomes 3, and invert is applied to the entries so the row changes sign as
     * a whole.
     */
    public void ensurePositiveConstant() {
        if (constant < 0) {
            constant *= -1;
            variables.invert();
        }
    }

    public boolean isEmpty() {
        return key == null && constant == 0 && variables.currentSize == 0;
    }

    // True when the row has a key that is unrestricted or whose constant is not negative.
    public boolean hasKeyVariable() {
        return key != null && (SolverVariableAccess.typeOf(key) == SolverVariable.Type.UNRESTRICTED || !(constant < 0));
    }

    /**
     * Any existing key is first moved into the entries at -1. Then v is removed, and amount is the
     * negated value that remove returns. The constant is divided by amount and the entries go
     * through divideByAmount. With constant 4 and a returned value of 2, amount is -2 and the
     * constant becomes -2.
     */
    public void pivot(SolverVariable v) {
        if (key != null) {
            variables.put(key, -1);
            key = null;
        }
        float amount = variables.remove(v, true) * -1;
        key = v;
        // An amount of exactly 1 needs no rescaling.
        if (amount == 1) {
            return;
        }
        constant /= amount;
        variables.divideByAmount(amount);
    }

    @Override
    public void initFrom(LinearSystem.Row copiedRow) {
        // Only the entries are copied; constant and isDirty keep this row's values and key ends
        // null. A row of another type is ignored, and nothing is cleared.
        if (copiedRow instanceof ArrayRow) {
            ArrayRow copiedVariableRow = (ArrayRow) copiedRow;
            this.key = null;
            variables.clear();
            for (int i = 0; i < copiedVariableRow.variables.currentSize; i++) {
                SolverVariable variable = copiedVariableRow.variables.getVariable(i);
                float value = copiedVariableRow.variables.getVariableValue(i);
                variables.add(variable, value, true);
            }
        }
    }

    @Override
    public SolverVariable getPivotCandidate(LinearSystem system, boolean[] avoid) {
        return variables.getPivotCandidate(avoid, null);
    }

    /**
     * Unlike clear, this also sets isDirty back to false.
     */
    public void reset() {
        key = null;
        variables.clear();
        constant = 0;
        isDirty = false;
    }

    /**
     * Returns true when chooseSubject finds nothing, and false after pivoting onto the variable it
     * found.
     */
    public boolean tryRemoveVariable(LinearSystem system) {
        SolverVariable retrieved = variables.chooseSubject(system);
        boolean notFound;
        if (retrieved == null) {
            notFound = true;
        } else {
            pivot(retrieved);
            notFound = false;
        }
        if (variables.currentSize == 0) {
            isDirty = true;
        }
        return notFound;
    }

    @Override
    public SolverVariable getKey() {
        return key;
    }

    @Override
    public void applyStrength(SolverVariable value) {
        // Strengths 1 to 5 map to weights 1, 1e3, 1e6, 1e9 and 1e12, each 1000 times the one
        // before; any other strength keeps weight 1.
        final int amount = value.strength;
        float weight = 1;
        switch (amount) {
            case 1: {
                weight = 1;
            }
            break;
            case 2: {
                weight = 1000;
            }
            break;
            case 3: {
                weight = 1000000;
            }
            break;
            case 4: {
                weight = 1000000000;
            }
            break;
            case 5: {
                weight = 1000000000000f;
            }
            break;
        }
        variables.put(value, weight);
    }

    public String toString() {
        return toReadableString();
    }

    public String toReadableString() {
        // Key x, constant 5 and entries y at -1 and z at 2 print x = 5.0 - y + 2.0 z, with names
        // taken from each variable's toString; a zero constant and any null or zero entries are
        // left out.
        String s = "";
        if (key == null) {
            s += "" + 0;
        } else {
            s += "" + key;
        }
        s += " = ";
        boolean addedVariable = false;
        if (constant != 0) {
            s += constant;
            addedVariable = true;
        }
        int count = variables.currentSize;
        for (int i = 0; i < count; i++) {
            SolverVariable v = variables.getVariable(i);
            if (v == null) {
                continue;
            }
            float amount = variables.getVariableValue(i);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();

            if (!addedVariable) {
                // This is the first variable being added to the string.
                if (amount < 0) {
                    // The amount of the first variable is negative.
                    s += "- ";
                    amount *= -1;
                }
            } else {
                // This is not the first variable being added to the string.
                if (amount > 0) {
                    // The amount of the current variable is positive.
                    s += " + ";
                } else {
                    // The amount of the current variable is negative.
                    s += " - ";
                    amount *= -1;
                }
            }

            if (amount == 1) {
                s += name;
            } else {
                s +=  amount + " " + name;
            }
            addedVariable = true;
        }
        // With neither a constant nor any terms, the right side reads 0.0.
        if (!addedVariable) {
            s += "0.0";
        }
        return s;
    }
}
