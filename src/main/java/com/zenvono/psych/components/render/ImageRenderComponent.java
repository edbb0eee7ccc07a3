/*
 * Draws one image at the owner's position, scaled by the owner's scale times its projection scale.
 * Each update rotates the image by the difference between the owner's rotation and the image's
 * own, so the image follows the owner. After changeImage, the next update aligns the new image's
 * rotation.
 */
package com.zenvono.psych.components.render;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class ImageRenderComponent extends RenderComponent {

	Image image;
	
	public ImageRenderComponent(String id, Image image) {
		super(id);
		this.image = image;
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sb, int delta)
			throws SlickException {
		image.rotate(owner.getRotation() - image.getRotation());
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sb, Graphics gr)
			throws SlickException {
		float scale = owner.getScale();
		float projectionScale = owner.getProjectionScale();
		Vector2f pos = owner.getPosition();
		image.draw(pos.x, pos.y, scale*projectionScale);
	}

	public void changeImage(Image image) {
		this.image = image;
	}
}
