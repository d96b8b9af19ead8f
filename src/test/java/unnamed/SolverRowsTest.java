/*
 * Plain JUnit tests of the constraint solver's rows: building, pivoting and printing ArrayRows,
 * dropping cancelled terms, choosing a key or pivot variable, weighting errors, counting each
 * variable's rows, and growing a WidgetGroup. Rows share the fields a, b, c, s and t, whose ids
 * index the avoid arrays and whose usageInRowCount the rows change as terms come and go; JUnit
 * makes a new instance per test, so the counts start fresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.constraint.solver.Cache;
import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.widgets.ConstraintWidget;

import org.junit.Test;

public class SolverRowsTest {

    /**
     * Ids are set by hand, as no LinearSystem registers these variables; 1 to 5 fit the length-8
     * avoid arrays.
     */
    public static SolverVariable variable(String name, SolverVariable.Type type, int id) {
        SolverVariable variable = new SolverVariable(name, type);
        variable.id = id;
        return variable;
    }

    public final SolverVariable a = variable("a", SolverVariable.Type.UNRESTRICTED, 1);
    public final SolverVariable b = variable("b", SolverVariable.Type.UNRESTRICTED, 2);
    public final SolverVariable c = variable("c", SolverVariable.Type.UNRESTRICTED, 3);
    public final SolverVariable s = variable("s", SolverVariable.Type.SLACK, 4);
    public final SolverVariable t = variable("t", SolverVariable.Type.SLACK, 5);

    @Test
    public void aRowIsBuiltPivotedAndPrinted() {
        ArrayRow row = new ArrayRow(new Cache()).createRowGreaterThan(a, b, s, 5);
        assertEquals("0 = 5.0 - a + b + s", row.toReadableString());
        // Solving for a divides out its -1, giving a = 5.0 + b + s.
        row.pivot(a);
        assertEquals("a = 5.0 + b + s", row.toReadableString());
        assertTrue(row.hasKeyVariable());

        ArrayRow ratio = new ArrayRow(new Cache()).createRowDimensionRatio(a, b, c, 0.25f);
        // Solving for b gives b = (a - 0.25 c) / 0.75, hence the coefficients 1 / 0.75 and 0.25 /
        // 0.75.
        ratio.pivot(b);
        assertEquals("b = 1.3333334 a - 0.33333334 c", ratio.toReadableString());

        ArrayRow equal = new ArrayRow(new Cache()).createRowEquals(a, b, -4);
        assertEquals("0 = 4.0 + a - b", equal.toReadableString());
        equal.reset();
        assertTrue(equal.isEmpty());
    }

    @Test
    public void termsThatCancelAreDroppedAndNegativeConstantsInverted() {
        ArrayRow row = new ArrayRow(new Cache()).addSingle(a, 2);
        // 2 - 1.9995 leaves 0.0005, which must count as zero and drop a; putting 0 for b drops it
        // the same way.
        row.variables.add(a, -1.9995f, true);
        assertFalse(row.hasVariable(a));
        row.variables.put(b, 3);
        row.variables.put(b, 0);
        assertEquals(0, row.variables.currentSize);

        ArrayRow negative = new ArrayRow(new Cache()).addSingleNegated(s, 3);
        // With the constant forced to -3, the row must print a constant of 3.0 and a positive s.
        negative.constant = -3;
        negative.ensurePositiveConstant();
        assertEquals("0 = 3.0 + s", negative.toReadableString());
        // A slack key with a negative constant is not taken as a key, unlike a with 5.0 above.
        negative.key = s;
        negative.constant = -1;
        assertFalse(negative.hasKeyVariable());
    }

    @Test
    public void theSubjectPrefersANewUnrestrictedVariable() {
        LinearSystem system = new LinearSystem();
        // a already sits in 3 rows and b in none, so b must become the key, ahead of a and the
        // slack s.
        a.usageInRowCount = 3;
        b.usageInRowCount = 0;
        ArrayRow row = new ArrayRow(new Cache()).addSingle(a, 2).addSingle(b, 5).addSingle(s, -1);
        assertFalse(row.tryRemoveVariable(system));
        assertSame(b, row.key);

        // With only slack terms at -2 and -5, t at -5 becomes the key; a lone positive slack gives
        // no key and returns true.
        ArrayRow restricted = new ArrayRow(new Cache()).addSingle(s, -2).addSingle(t, -5);
        assertFalse(restricted.tryRemoveVariable(system));
        assertSame(t, restricted.key);

        ArrayRow none = new ArrayRow(new Cache()).addSingle(s, 2);
        assertTrue(none.tryRemoveVariable(system));
        assertNull(none.key);
    }

    @Test
    public void thePivotCandidateIsTheMostNegativeSlackOrError() {
        // The unrestricted a at -9 is passed over; t at -5, the most negative slack, wins unless
        // its id is flagged, and then s does.
        ArrayRow row = new ArrayRow(new Cache()).addSingle(a, -9).addSingle(s, -2).addSingle(t, -5);
        assertSame(t, row.getPivotCandidate(new LinearSystem(), new boolean[8]));
        boolean[] avoid = new boolean[8];
        avoid[t.id] = true;
        assertSame(s, row.getPivotCandidate(new LinearSystem(), avoid));
        assertSame(s, row.removeVariable(t));

        ArrayRow copy = new ArrayRow(new Cache());
        copy.initFrom(row);
        assertEquals(row.toReadableString(), copy.toReadableString());
    }

    @Test
    public void strengthWeighsErrorsAndTheDecrementRowLowersTheirUse() {
        LinearSystem system = new LinearSystem();
        // The system's first two error variables print as ep1 and em2, with opposite signs.
        ArrayRow row = new ArrayRow(new Cache()).addError(system, 2);
        assertEquals("0 = ep1 - em2", row.toReadableString());

        SolverVariable error = system.createErrorVariable(3, "e");
        DecrementRow goal = new DecrementRow(new Cache());
        // Strength 3 weighs e3 at 1000000.0, and the goal row must not add to its row count.
        goal.applyStrength(error);
        assertEquals("0 = 1000000.0 e3", goal.toReadableString());
        assertEquals(0, error.usageInRowCount);
    }

    @Test
    public void eachVariableCountsTheRowsThatHoldIt() {
        ArrayRow first = new ArrayRow(new Cache()).createRowGreaterThan(a, b, s, 5);
        ArrayRow second = new ArrayRow(new Cache()).createRowEquals(a, c, 2);
        // a sits in both rows; cancelling b's +1 and putting 0 for c drop their counts to zero.
        assertEquals(2, a.usageInRowCount);
        first.variables.add(b, -1, true);
        second.variables.put(c, 0);
        assertEquals(0, b.usageInRowCount);
        assertEquals(0, c.usageInRowCount);
        // As key, a is no longer a term, so its count falls to 1; pivoting on s gives s = -5.0 +
        // a, raising a to 2 and s to 0, and reset then removes a's term.
        first.pivot(a);
        assertEquals(1, a.usageInRowCount);
        assertEquals(1, s.usageInRowCount);
        first.pivot(s);
        assertEquals("s = -5.0 + a", first.toReadableString());
        assertEquals(2, a.usageInRowCount);
        assertEquals(0, s.usageInRowCount);
        first.reset();
        assertEquals(1, a.usageInRowCount);
        assertEquals(0, s.usageInRowCount);
    }

    @Test
    public void aWidgetGroupGrowsAndResets() {
        WidgetGroup group = new WidgetGroup();
        for (int i = 0; i < 5; i++) {
            group.add(new ConstraintWidget());
        }
        assertEquals(5, group.widgetCount);
        // Five adds leave a backing array of length 8, beyond the count.
        assertEquals(8, group.widgets.length);
        group.reset();
        assertEquals(0, group.widgetCount);
    }
}
