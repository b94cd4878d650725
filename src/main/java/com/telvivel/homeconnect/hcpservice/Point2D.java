package com.telvivel.homeconnect.hcpservice;

/**
 * Immutable 2D point; the coordinates are boxed and may be null.
 */
public class Point2D {

    private final Double x;
    private final Double y;

    /**
     * Either coordinate may be null, so check getX and getY before unboxing them.
     */
    public Point2D(Double x, Double y) {
        this.x = x;
        this.y = y;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }
}
