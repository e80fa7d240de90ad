package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The number that calc and input compute with. It holds one double and each operation returns a
 * new Float; a result that is not a finite number sets calc.error and calc.exit, so compute
 * returns the error alone.
 */
public class Float {

    static Float PI = make(Math.PI);
    static Float E = make(Math.E);

    private double d;

    public Float(){
    }

    public Float(long n){
        d = n;
    }

    /** m*2^e */
    public Float(long m, int e){
        d = Math.scalb((double)m, e);
    }

    public Float(Float x){
        d = x.d;
    }

    private static Float make(double v){
        if(Double.isNaN(v) || Double.isInfinite(v)){
            calc.error = "math error";
            calc.exit = true;
        }
        Float f = new Float();
        f.d = v;
        return f;
    }

    /** b to the whole power e */
    public static Float pow2(long b, int e){
        return make(Math.pow(b, e));
    }

    public Float Add(Float x){ return make(d + x.d); }
    public Float Sub(Float x){ return make(d - x.d); }
    public Float Mul(Float x){ return make(d * x.d); }
    public Float Mul(long x){ return make(d * x); }
    public Float Div(Float x){ return make(d / x.d); }
    public Float Div(long x){ return make(d / x); }
    public Float Neg(){ return make(-d); }

    public static Float sqrt(Float x){ return make(Math.sqrt(x.d)); }
    public static Float atan(Float x){ return make(Math.atan(x.d)); }
    public Float sin(){ return make(Math.sin(d)); }
    public Float cos(){ return make(Math.cos(d)); }
    public Float tan(){ return make(Math.tan(d)); }
    public Float asin(){ return make(Math.asin(d)); }
    public Float acos(){ return make(Math.acos(d)); }
    public Float exp(){ return make(Math.exp(d)); }
    /** the natural logarithm */
    public Float log(){ return make(Math.log(d)); }
    public Float pow(Float x){ return make(Math.pow(d, x.d)); }

    /** n! of the whole part of n; a negative n has none */
    public static Float fac(Float n){
        double r = n.d < 0 ? Double.NaN : 1;
        for(long i = 2; i <= n.toLong() && !Double.isInfinite(r); i++){
            r *= i;
        }
        return make(r);
    }

    /** this!/(k!*(this-k)!) */
    public Float bin(long k){
        Float fk = new Float(k);
        return fac(this).Div(fac(fk).Mul(fac(Sub(fk))));
    }

    public long toLong(){
        return (long)d;
    }

    /**
     * The value in the given radix, rounded to the significant digits that a double holds in that
     * radix less calc.fault_cut, without exponent and without trailing zeros of the fraction.
     */
    public String toString(int radix){
        int digits = (int)Math.floor(53 / (Math.log(radix) / Math.log(2))) - calc.fault_cut;
        double v = Math.abs(d);
        if(v == 0) return "0";
        // e is the power of the last digit kept: m*radix^e is v rounded to digits digits.
        int e = (int)Math.floor(Math.log(v) / Math.log(radix)) - digits + 1;
        BigDecimal scale = BigDecimal.valueOf(radix).pow(Math.abs(e));
        BigDecimal exact = new BigDecimal(v);
        long m = (e < 0 ? exact.multiply(scale) : exact.divide(scale, 0, RoundingMode.HALF_UP))
                .setScale(0, RoundingMode.HALF_UP).longValue();
        String s = Long.toString(m, radix);
        // Trailing zeros of the fraction go, and a whole number gets its zeros back.
        while(e < 0 && s.endsWith("0")){ s = s.substring(0, s.length() - 1); e++; }
        for(; e > 0; e--) s += "0";
        while(s.length() <= -e) s = "0" + s;
        int point = s.length() + e;
        return (d < 0 ? "-" : "") + s.substring(0, point) + (e < 0 ? "." + s.substring(point) : "");
    }
}
