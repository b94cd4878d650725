/*
 * Immutable segment between two Point2D ends; the coordinate getters read through to those points,
 * x1 and y1 from start, x2 and y2 from end.
 */
package com.telvivel.homeconnect.hcpservice;

public class Line2D {
    private final Point2D start;
    private final Point2D end;

    public Line2D(Double x1, Double y1, Double x2, Double y2) {
        this.start = new Point2D(x1, y1);
        this.end = new Point2D(x2, y2);
    }

    /**
     * Keeps the given points themselves, not copies.
     */
    public Line2D(Point2D start, Point2D end) {
        this.start = start;
        this.end = end;
    }

    public Point2D getStart() {
        return start;
    }

    public Point2D getEnd() {
        return end;
    }

    public Double getX1() {
        return start.getX();
    }

    public Double getY1() {
        return start.getY();
    }

    public Double getX2() {
        return end.getX();
    }

    public Double getY2() {
        return end.getY();
    }
}
