/*
 * Plays a one-shot FIRING animation twice by drawing it frame after frame in the shared game, and
 * checks that each play lasts its full length rather than ending at once.
 */
package com.zenvono.psych.components.render;

import static org.junit.Assert.assertTrue;

import com.zenvono.psych.WithGame;
import com.zenvono.psych.assets.images.Sprites;
import com.zenvono.psych.entities.Entity;

import org.junit.Test;

public class AnimatedSpriteComponentTest extends WithGame {

	private boolean finished;

	/** Draws until the one-shot animation reports its end, and returns the real ms it took. */
	private long play(AnimatedSpriteComponent sprite) throws Exception {
		finished = false;
		long begin = System.currentTimeMillis();
		sprite.animate("FIRING", false, new AnimatedSpriteComponent.AnimationListener() {
			public void animationStopped(AnimatedSpriteComponent component, String animation) {}

			public void animationFinished(AnimatedSpriteComponent component, String animation) {
				finished = true;
			}
		});
		// Animations only advance when drawn, so this loop renders every 10 ms until the finish is
		// reported or 3000 ms have passed.
		while (!finished && System.currentTimeMillis() - begin < 3000) {
			sprite.render(harness, harness.game, harness.getGraphics());
			Thread.sleep(10);
		}
		return System.currentTimeMillis() - begin;
	}

	@Test
	public void aOneShotAnimationPlaysFromItsFirstFrameEveryTime() throws Exception {
		Entity catapult = new Entity("CATAPULT");
		AnimatedSpriteComponent sprite = new AnimatedSpriteComponent("ANIMATE", Sprites.CATAPULTLEFT);
		// Three frames, given as column and row pairs, with 600 ms as the duration argument.
		sprite.addAnimation("FIRING", new int[]{1, 0, 2, 0, 3, 0}, 600);
		catapult.addComponent(sprite);

		assertTrue(play(sprite) >= 550);
		long second = play(sprite);
		// The second play is timed as well, because if the animation did not go back to its first
		// frame, this play would finish almost at once.
		assertTrue("second play took " + second + " ms", second >= 550);
	}
}
