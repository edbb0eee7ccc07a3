/*
 * Launches one ball projectile at a time from the owner toward a target point and reports when it
 * lands. fire builds an entity at the owner's position plus offset, gives it a MovingComponent and
 * the BALL image, adds it to MainState and starts it with this component as the mover's listener.
 * On targetReached the projectile is removed and the caller's Listener, if any, is told.
 * setFireable(true) must be called before the first shot, since fireable starts false.
 */
package com.zenvono.psych.components.actions;

import com.zenvono.psych.assets.images.Images;
import com.zenvono.psych.components.Component;
import com.zenvono.psych.components.render.ImageRenderComponent;
import com.zenvono.psych.entities.Entity;
import com.zenvono.psych.states.MainState;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public class FireComponent extends Component implements MovingComponent.Listener {
	private Entity projectile;
	private Vector3f target;
	private int fireTime;
	private Vector3f offset;
	private Vector3f initFirePos;
	private Listener listener;
	/**
	 * Set while a projectile is in flight; canFire refuses a second shot until targetReached
	 * clears it.
	 */
	boolean firing=false;
	boolean fireable=false;
		
	public FireComponent() {
		this(new Vector3f(0, 0, 0));
	}
	
	public FireComponent(Vector3f offset) {
		super("FIRE");
		this.offset=offset;
	}
	
	private Vector3f getInitFirePosition() {
		return new Vector3f(owner.getPosition3f().x + offset.x, owner.getPosition3f().y + offset.y, owner.getPosition3f().z + offset.z);
	}
	
	public void fire(Vector3f target, float speed) throws SlickException {
		fire(target, speed, null);
	}
	
	public void fire(Vector3f target, float speed, Listener listener) throws SlickException {
		if (!canFire()) return;
		
		initFirePos = getInitFirePosition();
		
		this.target = target;		
		this.listener = listener;
		// speed is divided by 1000 to give units per millisecond, which is the time unit
		// MovingComponent takes; a 300-unit shot at speed 600 gives 300 / 0.6 = 500 ms.
		fireTime = Math.round(distanceToTarget() / (speed / 1000));
		firing = true;
		
		String projectileId = "PROJECTILE_" + System.currentTimeMillis();
		projectile = new Entity(projectileId);
		
		MovingComponent projectileComp = new MovingComponent("PROJECTILE");
		
		// The position must be set before start below, because MovingComponent.start reads its
		// owner's position as the starting point; the new vector keeps initFirePos separate from
		// the projectile's own.
		projectile.setPosition3f(new Vector3f(initFirePos.x, initFirePos.y, initFirePos.z));
		projectile.addComponent(projectileComp);
        projectile.addComponent(new ImageRenderComponent("RENDER", Images.BALL));
        projectile.setRenderHeight(0.5f);		
        
        MainState.get().addEntity(projectile);
        projectileComp.start(this.target, fireTime, this);        
	}
	
	public float distanceToTarget() {
		return (float)(Math.sqrt(Math.pow(target.x-initFirePos.x,2) + Math.pow(target.y-initFirePos.y,2) + Math.pow(target.z-initFirePos.z,2)));
	}
	
	public void setFireable(boolean fireable) {
	    this.fireable=fireable;	
	}
	
	public boolean canFire() {		
		return !firing && fireable;
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame sb, int delta)
			throws SlickException {		
	}


	@Override
	public void startedMoving(MovingComponent component, Vector3f initPosition,
			Vector3f target) {		
	}


	@Override
	public void targetReached(MovingComponent component, Vector3f target) {
		MainState.get().removeEntity(projectile.getId());
		// firing is cleared before the listener runs, so a listener can call fire again from
		// inside targetReached and have it accepted.
		projectile=null;
		firing=false;
		if (listener != null) {
			listener.targetReached(this, target);
		}		
	}


	@Override
	public void stoppedMoving(MovingComponent component,
			Vector3f initPosition, Vector3f currentPosition, Vector3f target) {
	}


	@Override
	public void resumedMoving(MovingComponent component,
			Vector3f initPosition, Vector3f currentPosition, Vector3f target) {
	}

	
	public static interface Listener {
		public void targetReached(FireComponent firer, Vector3f target);		
	}
}
