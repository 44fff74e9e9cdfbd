// Stand-in for the engine's accelerometer reading (no sensor is read here).
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
}
