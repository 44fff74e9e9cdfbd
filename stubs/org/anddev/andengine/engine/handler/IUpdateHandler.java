// Stand-in for the engine's update handler: called once a frame with the seconds elapsed.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
