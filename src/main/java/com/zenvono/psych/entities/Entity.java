/*
 * A game object holding components keyed by id, plus a 2D screen position kept alongside a 3D
 * position, scale, rotation, and visibility and sleep flags. setPosition3f projects the 3D point
 * to 2D and recomputes the projection scale. setPosition replaces x and y, keeps z, and leaves the
 * projection scale unchanged. update reaches every component unless the entity is sleeping, while
 * render calls only the one render component unless the entity is invisible. Entities compare by
 * render height.
 */
package com.zenvono.psych.entities;

import com.zenvono.psych.Projection;
import com.zenvono.psych.components.Component;
import com.zenvono.psych.components.render.RenderComponent;

import java.util.HashMap;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class Entity implements Comparable<Entity> {

	String id;
	private float height;
	private float width; 
	Vector2f position;
	Vector3f position3f;
	float scale;
	private float projectionScale;
	float rotation;
	private float renderHeight;
	private boolean visible;
	private boolean sleeping;

	/**
	 * Holds a single render component; adding a second one changes which is drawn, but both stay
	 * in the map and both get updates.
	 */
	RenderComponent renderComponent = null;
	HashMap<String, Component> components = null;
	
	public Entity(String id) {
		this.id = id;
		this.height = 0.0f;
		this.width = 0.0f;
		components = new HashMap<String, Component>();
		position = new Vector2f(0,0);
		scale = 1.0f;
		rotation = 0.0f;
		visible = true;
		sleeping = false;
		// Starts at depth z = 100, with the projection scale derived from that depth.
		position3f = new Vector3f(0.0f, 0.0f, 100.0f);
		projectionScale = Projection.scale(position3f.z);
	}

	public void addComponent(Component component) throws SlickException {
		// A duplicate id throws and leaves the existing component in place.
		if (components.containsKey(component.getId())) {
			throw new SlickException("Entity '" + getId()
					+ "' already contains component with id '"
					+ component.getId() + "'");
		}

		if (component instanceof RenderComponent) {
			renderComponent = (RenderComponent) component;
		}
		// The owner is set before the component is stored, so its update and render can read the
		// entity.
		component.setOwnerEntity(this);
		components.put(component.getId(), component);
	}

	public Component getComponent(String id){
		if (components.containsKey(id)){
			return components.get(id);
		}
		return null;
	}
	
	/**
	 * Returns the stored vector itself, so changing its fields moves the entity without touching
	 * position3f.
	 */
	public Vector2f getPosition() {
		return position;
	}

	public Vector3f getPosition3f() {
		return position3f;
	}
	
	public float getScale() {
		return scale;
	}

	public float getRotation() {
		return rotation;
	}

	public String getId() {
		return id;
	}

	public void setPosition(Vector2f position) {
		this.position = position;
		// x and y are copied unprojected into the 3D position, and the old z is kept.
		this.position3f = new Vector3f(position.x, position.y, position3f.z);
	}

	public void setPosition3f(Vector3f position) {
		this.position3f = position;
		this.position = Projection.to2D(position);
		this.projectionScale = Projection.scale(position3f.z);
	}
	
	public void setRotation(float rotate) {
		this.rotation = rotate;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void update(GameContainer gc, StateBasedGame sb, int delta)
			throws SlickException {
		if (isSleeping()) return;
		for (Component component : components.values()) {
			component.update(gc, sb, delta);
		}
	}

	public void render(GameContainer gc, StateBasedGame sb, Graphics gr)
			throws SlickException {
		if (!isVisible()) return;
		if (renderComponent != null) {
			renderComponent.render(gc, sb, gr);
		}
	}

	public int compareTo(Entity o) {
		// signum turns the float difference into -1, 0 or 1, so a gap of 0.3 still orders the
		// entities instead of truncating to 0.
		return (int) Math.signum(getRenderHeight() - o.getRenderHeight());
	}

	public float getRenderHeight() {
		return renderHeight;
	}

	public void setRenderHeight(float renderHeight) {
		this.renderHeight = renderHeight;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSleeping() {
		return sleeping;
	}

	public void setSleeping(boolean sleeping) {
		this.sleeping = sleeping;
	}

	public float getProjectionScale() {
		return projectionScale;
	}

	/**
	 * The value set here lasts until the next setPosition3f recomputes it from z.
	 */
	public void setProjectionScale(float projectionScale) {
		this.projectionScale = projectionScale;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}
}
