/*
 * Abstract base for drawable components; Entity keeps the most recently added one and calls its
 * render from Entity.render.
 */
package com.zenvono.psych.components.render;

import com.zenvono.psych.components.Component;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public abstract class RenderComponent extends Component {
	public RenderComponent(String id) {
		super(id);
	}

	public abstract void render(GameContainer gc, StateBasedGame sb, Graphics g)
			throws SlickException;
}
