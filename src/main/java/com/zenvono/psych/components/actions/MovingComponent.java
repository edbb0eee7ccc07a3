/*
 * Moves its owner entity in a straight line to a target over a set number of milliseconds. start
 * works out a per-millisecond velocity from the owner's current position. Each update then
 * advances by velocity times delta until the time is used up, and snaps to the target. stop and
 * resume pause and continue without resetting progress, and each change is reported to an optional
 * Listener.
 */
package com.zenvono.psych.components.actions;

import com.zenvono.psych.components.Component;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.state.StateBasedGame;

public class MovingComponent extends Component {
	private Vector3f initialPosition;
	Vector3f currentPosition;
	private Vector3f targetPosition;
	Vector3f velocity;
	private int time;
	int timePassed = 0;
	private boolean moving = false;
	private Listener listener;
	
	public MovingComponent(String id) {
		super(id);		
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame sb, int delta) {
		if (!isMoving()) return;
		
		timePassed += delta;
		// From (0,0,0) to (100,0,0) in 500 ms the velocity is 0.2 per ms, so a 16 ms frame moves
		// 3.2 units.
		currentPosition.translate(velocity.x * delta, velocity.y * delta, velocity.z * delta);
		
		if (timePassed >= time) {
			// Clamping keeps getProportionTravelled at 1, and snapping to the target undoes any
			// overshoot from the last frame's step.
			timePassed = time;
			currentPosition = targetPosition;
			moving = false;
			if (listener != null) {
				listener.targetReached(this,targetPosition);
			}
		}
		
		// The owner is positioned after the listener has run, so a listener that reads the owner's
		// position still sees the previous frame's place.
		owner.setPosition3f(currentPosition);
	}
	
	public void stop() {
		if (!isMoving()) return;
		moving=false;
		if (listener != null) {
			listener.stoppedMoving(this, initialPosition, currentPosition, targetPosition);
		}
	}	
	
	public float getProportionTravelled() {
		if (time == 0) {
			return 0;
		} else {
			return timePassed/(float)time;
		}
	}
	
	public void resume() {
		if (isMoving()) return;
		moving=true;
		if (listener != null) {
			 listener.resumedMoving(this, initialPosition, currentPosition, targetPosition);
		}
		
	}
	
	public void start(Vector3f target, int timeMs) {
	    start(target, timeMs, null);
	}
	
	public void start(Vector3f target, int timeMs, Listener listener) {
		// A start while already moving is ignored, keeping the current target, time and listener.
		if (moving) {
			return;
		}
		
		this.listener = listener;
		this.initialPosition = owner.getPosition3f();
		this.currentPosition = new Vector3f(initialPosition);
		this.targetPosition = target;
		this.velocity = new Vector3f(0, 0, 0);
		
		Vector3f.sub(targetPosition, initialPosition, velocity);
		velocity.setX(velocity.x/timeMs);
		velocity.setY(velocity.y/timeMs);
		velocity.setZ(velocity.z/timeMs);		
				
		time = timeMs;
		timePassed = 0;
		moving = true;
		if (listener != null) {
		    listener.startedMoving(this, initialPosition, targetPosition);
		}
	}

	public boolean isMoving() {
		return moving;
	}
	
	public static interface Listener {
		public void startedMoving(MovingComponent component, Vector3f initPosition, Vector3f target);
		public void targetReached(MovingComponent component, Vector3f target);
		public void stoppedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target);
		public void resumedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target);		
	}
}
