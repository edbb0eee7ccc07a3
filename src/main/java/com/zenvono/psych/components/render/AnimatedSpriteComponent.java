/*
 * Draws the owner entity either as one still tile from a sprite sheet or as a named animation
 * built from that sheet, scaled by the owner's scale times its projection scale. Animations are
 * registered with addAnimation and started with animate, which stops any running one first. Once
 * the running animation reports stopped, render notifies the listener that it finished and clears
 * it, then draws currentImage. currentImage then holds the last frame shown. update keeps the
 * sheet's rotation equal to the owner's.
 */
package com.zenvono.psych.components.render;

import java.util.Arrays;
import java.util.HashMap;

import org.newdawn.slick.Animation;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class AnimatedSpriteComponent extends RenderComponent {

	private HashMap<String, Animation> animations;
	SpriteSheet sprites;
	int[] current;
	Image currentImage;
	AnimationListener currentListener;
	Animation currentAnimation;
	String currentAnimationKey;

	public AnimatedSpriteComponent(String id, SpriteSheet sprites) {
		super(id);
		this.sprites = sprites;
		this.animations = new HashMap<String, Animation>();
		changeImage(0, 0);
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sb, Graphics gr)
			throws SlickException {
		Vector2f pos = owner.getPosition();
		float ownerScale = owner.getScale();
		
		float projectionScale = owner.getProjectionScale();
		
		float scale = ownerScale*projectionScale;
		if (currentAnimation != null) {
			// we're animating
			currentImage = currentAnimation.getCurrentFrame();
			currentAnimation.draw(pos.x, pos.y, currentImage.getWidth()*scale, currentImage.getHeight()*scale);
			
		
			// Clearing currentAnimation here sends the next render down the still-image branch;
			// the finished callback fires once per run.
			if (currentAnimation.isStopped()) {
				if (currentListener != null) {
					currentListener.animationFinished(this, currentAnimationKey);
				}
				currentAnimation = null;
			}
		} else {
			currentImage.draw(pos.x, pos.y, scale);
		}
	}

	public void addAnimation(String key, int[] tiles, int time) {
		// tiles holds x,y pairs, so the frame count is tiles.length / 2 and each frame gets the
		// total time divided among them, rounded up. Example: 6 entries (3 frames) over 1000 ms
		// gives ceil(333.3) = 334 ms.
		int timePer = (int) Math.ceil(time / (tiles.length / 2.0f));
		int[] timeArray = new int[tiles.length];
		Arrays.fill(timeArray, timePer);
		Animation animation = new Animation(sprites, tiles, timeArray);
		// Registering an existing key replaces its animation.
		animations.put(key, animation);
	}

	public void animate(String animation, boolean loopOnFinish) {
		animate(animation, loopOnFinish, null);
	}

	public void animate(String animation, boolean loopOnFinish,
			AnimationListener listener) {
		// The running animation is stopped first, so its listener gets animationStopped before the
		// new one begins.
		if (currentAnimation != null) {
			stop();
		}

		currentAnimation = animations.get(animation);
		if (currentAnimation != null) {
			currentAnimationKey = animation;
			currentAnimation.setLooping(loopOnFinish);
			currentAnimation.setAutoUpdate(true);
			// restart plays from the first frame even if this animation ran before.
			currentAnimation.restart();
			currentListener = listener;
		}
	}

	/**
	 * Notifies animationStopped, unlike the animationFinished callback sent from render when an
	 * animation ends on its own.
	 */
	public void stop() {
		if (currentListener != null) {
			currentListener.animationStopped(this, currentAnimationKey);
		}
		if (currentAnimation != null) {
			currentAnimation.stop();
		}
		currentAnimation = null;
	}

	public void changeImage(int x, int y) {
		current = new int[] { x, y };
		currentImage = sprites.getSprite(x, y);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sb, int delta)
			throws SlickException {
		// Rotating by the difference sets the sheet's absolute rotation to the owner's.
		sprites.rotate(owner.getRotation() - sprites.getRotation());
	}

	public static interface AnimationListener {
		public void animationStopped(AnimatedSpriteComponent component,
				String animation);

		public void animationFinished(AnimatedSpriteComponent component,
				String animation);
	}
}
