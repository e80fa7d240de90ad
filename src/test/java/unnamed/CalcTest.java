/*
 * Checks calc's compute end to end: each test gives a formula, a number system and an angle unit,
 * and compares the whole returned string, which for a result is the value between " = " and a
 * trailing space. The groups cover precedence, minus signs, angle units, functions, radixes,
 * rounding of floating faults and the two error forms.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalcTest {

    /** The result as InfixCalc's Eval shows it; unit 0 is degrees, 1 radians, 2 grads. */
    static String compute(String formula, int base, int unit) {
        return new calc().compute(formula, false, base, unit);
    }

    /**
     * Decimal with degrees, the setting most tests here assume.
     */
    static String compute(String formula) {
        return compute(formula, 10, 0);
    }

    @Test
    public void precedenceAndBrackets() {
        assertEquals(" = 3 ", compute("1+2"));
        assertEquals(" = 14 ", compute("2+3*4"));
        assertEquals(" = 20 ", compute("(2+3)*4"));
        assertEquals(" = 8 ", compute("8/2*2"));
        assertEquals(" = 11 ", compute("10-2+3"));
        assertEquals(" = 10 ", compute("(8-2-1)*2"));
        assertEquals(" = -18 ", compute("-(9+(6*3)-9)"));
        // 1.3pow2 is 1.69, and 1.69*pi is 5.30929158..., shown to ten significant digits.
        assertEquals(" = 5.309291585 ", compute("pi*(1.3pow2)"));
    }

    @Test
    public void prefixAndBinaryMinus() {
        assertEquals(" = -6 ", compute("2*-3"));
        assertEquals(" = -1 ", compute("2-3"));
        assertEquals(" = -5 ", compute("-2-3"));
        assertEquals(" = 0 ", compute("(1+2)-3"));
        // 3! is 6, so the postfix factorial binds before the binary minus.
        assertEquals(" = 5 ", compute("3!-1"));
    }

    @Test
    public void angleUnitsBothWays() {
        assertEquals(" = 1 ", compute("sin90"));
        assertEquals(" = 90 ", compute("asin1"));
        assertEquals(" = 1 ", compute("sin(pi/2)", 10, 1));
        assertEquals(" = 1.570796327 ", compute("asin1", 10, 1));
        assertEquals(" = 1 ", compute("sin100", 10, 2));
        assertEquals(" = 100 ", compute("acos0", 10, 2));
        assertEquals(" = 45 ", compute("atan1"));
    }

    @Test
    public void functions() {
        assertEquals(" = 3 ", compute("sqrt9"));
        assertEquals(" = 2.718281828 ", compute("exp1"));
        assertEquals(" = 120 ", compute("5!"));
        // 8bin3 is 8!/(3!*5!) = 40320/720 = 56; a left operand is the base of log, so 2log8 is 3.
        assertEquals(" = 56 ", compute("8bin3"));
        assertEquals(" = 3 ", compute("2log8"));
        assertEquals(" = 32 ", compute("2pow5"));
        String r = compute("rand");
        // Dropping the leading " = " leaves the number and a space, which parseDouble trims; two
        // calls are expected to differ.
        double v = Double.parseDouble(r.substring(3));
        assertTrue(r, v > -1 && v < 1);
        assertNotEquals(r, compute("rand"));
    }

    @Test
    public void numberSystems() {
        assertEquals(" = ff ", compute("255", 16, 0));
        assertEquals(" = -ff ", compute("-255", 16, 0));
        assertEquals(" = 101 ", compute("5", 2, 0));
        assertEquals(" = 0.1 ", compute("0.5", 2, 0));
        assertEquals(" = 100 ", compute("64", 8, 0));
        // Hex shows eight digits of 1/3 where decimal shows ten.
        assertEquals(" = 0.55555555 ", compute("1/3", 16, 0));
    }

    @Test
    public void faultsAreRoundedOff() {
        assertEquals(" = 0.3 ", compute("0.1+0.2"));
        assertEquals(" = 1 ", compute("tan45"));
        assertEquals(" = 3 ", compute("10log1000"));
        assertEquals(" = 0.3333333333 ", compute("1/3"));
        // Only ten significant digits survive, so the last five digits of this fifteen-digit input
        // read as zeros.
        assertEquals(" = 123456789000000 ", compute("123456789012345"));
    }

    @Test
    public void errors() {
        // A syntax error starts with a line break and its message, then " = " and the tokens read.
        assertEquals("\nright value missing = + ", compute("2+"));
        assertEquals("\nleft value missing = * ", compute("*3"));
        assertEquals("\nleft value missing = ! 5 ", compute("!5"));
        assertEquals("number error", compute("1.2.3"));
        // A math error is a bare message without " = ", and division by zero and the root of a
        // negative give the same one.
        String error = compute("1/0");
        assertTrue(error, !error.isEmpty() && !error.contains("="));
        assertEquals(error, compute("sqrt(0-4)"));
    }
}
