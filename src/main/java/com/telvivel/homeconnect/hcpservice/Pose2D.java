/*
 * A Point2D built from x and y, plus an angle stored as a Double.
 */
package com.telvivel.homeconnect.hcpservice;

public class Pose2D extends Point2D {

    private final Double angle;

    public Pose2D(Double x, Double y, Double angle) {
        super(x,y);
        this.angle = angle;
    }

    public Double getAngle() {
        return angle;
    }
}
