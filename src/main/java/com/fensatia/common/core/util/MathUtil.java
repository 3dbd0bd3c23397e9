package com.fensatia.common.core.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 数学计算
 *
 */
public class MathUtil {
    /**
     * 向上取整
     * @param num1,num2
     * @return
     */
    public static long roundCeil(String num1, String num2){
        // Inputs are passed through StringUtil.trimNumber before parsing; an unparseable result
        // throws NumberFormatException.
        num1 = StringUtil.trimNumber(num1);
        num2 = StringUtil.trimNumber(num2);
        BigDecimal bd1 = new BigDecimal(num1);
        BigDecimal bd2 = new BigDecimal(num2);
        // Rounds up to a whole number (scale 0); 10/3 gives 4.
        return bd1.divide(bd2, 0, BigDecimal.ROUND_CEILING).longValue();
    }
    
    public static long roundCeil(BigDecimal bd1,BigDecimal bd2){
        return bd1.divide(bd2, 0, BigDecimal.ROUND_CEILING).longValue();
    }
    
    /**
     * 向下取整
     * @param num1,num2
     * @return
     */
    public static long roundFloor(String num1, String num2){
        num1 = StringUtil.trimNumber(num1);
        num2 = StringUtil.trimNumber(num2);
        BigDecimal bd1 = new BigDecimal(num1);
        BigDecimal bd2 = new BigDecimal(num2);
        // Rounds down to a whole number (scale 0); 10/3 gives 3. A zero
        // divisor throws ArithmeticException.
        return bd1.divide(bd2, 0, BigDecimal.ROUND_FLOOR).longValue();
    }
    
    public static long roundFloor(BigDecimal bd1,BigDecimal bd2){
        return bd1.divide(bd2, 0, BigDecimal.ROUND_FLOOR).longValue();
    }
    
    /**
     * 乘方计算
     * @param num1
     * @param exponent
     * @return
     */
    public static long powInteger(BigInteger num1, int exponent){
    	// longValue keeps only the low 64 bits, so results larger than Long.MAX_VALUE come back
    	// wrong without an error.
    	return num1.pow(exponent).longValue();
    }
    
    /**
     * 十的乘方计算
     * @param exponent
     * @return
     */
    public static long tenPowInteger(int exponent){
    	BigInteger num1 = new BigInteger("10");
    	// Exponents above 18 overflow long, and a negative exponent throws ArithmeticException.
    	return num1.pow(exponent).longValue();
    }
    
    /**
     * 测试代码
     * @param args
     */
    public static void main(String[] args) {
        String num1 = "10";
        String num2 = "3";
        System.out.println("=====1=="+MathUtil.roundCeil(num1, num2));
        System.out.println("=====2=="+MathUtil.roundFloor(num1, num2));
    }
    
}
