/*
 * Computes the integer greatest common divisor by repeated subtraction and derives the least
 * common multiple from it.
 */
package com.telvivel.homeconnect.app.utils;

public class MathUtils {

    public static int leastCommonMultiple(int a, int b) {
        return (a * b) / greatestCommonDivisor(a, b);
    }

    public static int greatestCommonDivisor(int a, int b) {
        if (a == 0 || b == 0) {
            return a + b;
        }
        // Subtracts the smaller value from the larger until they are equal: (12, 18) becomes (12,
        // 6), then (6, 6), giving 6, and lcm(4, 6) = 24 / 2 = 12.
        while (a != b) {
            if (a > b) {
                a -= b;
            } else {
                b -= a;
            }
        }
        return a;
    }
}
