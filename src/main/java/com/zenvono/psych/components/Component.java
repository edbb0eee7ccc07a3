package com.zenvono.psych.components;

import com.zenvono.psych.entities.Entity;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

/**
 * A part of an entity, kept under its id. The entity sets itself as owner when the component is
 * added, and updates every component each frame.
 */
public abstract class Component {

	private final String id;
	protected Entity owner;

	public Component(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setOwnerEntity(Entity owner) {
		this.owner = owner;
	}

	public abstract void update(GameContainer gc, StateBasedGame sb, int delta)
			throws SlickException;
}
