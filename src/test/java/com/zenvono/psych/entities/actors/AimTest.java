package com.zenvono.psych.entities.actors;

import static org.junit.Assert.assertEquals;

import com.zenvono.psych.WithGame;

import org.junit.Test;

public class AimTest extends WithGame {

	/** Shows the aim, sweeps its caret for the given ms of frames, and stops it. */
	private static Aim.TargetType stopAfter(int... deltas) throws Exception {
		Aim.left.show();
		for (int delta : deltas) {
			Aim.left.update(harness, harness.game, delta);
		}
		return Aim.left.stop();
	}

	@Test
	public void theCaretsPlaceOnTheStripPicksTheZone() throws Exception {
		// The strip is 312 high: 40 above, head 42, body 69, legs 117, 44 below; a caret sweeps
		// it in 1000 ms each way.
		assertEquals(Aim.TargetType.MISS_HIGH, stopAfter(128));
		assertEquals(Aim.TargetType.HIT_HEAD, stopAfter(129));
		assertEquals(Aim.TargetType.HIT_HEAD, stopAfter(262));
		assertEquals(Aim.TargetType.HIT_BODY, stopAfter(263));
		assertEquals(Aim.TargetType.HIT_BODY, stopAfter(483));
		assertEquals(Aim.TargetType.HIT_LEGS, stopAfter(485));
		assertEquals(Aim.TargetType.HIT_LEGS, stopAfter(858));
		assertEquals(Aim.TargetType.MISS_LOW, stopAfter(860));
		assertEquals(Aim.TargetType.HIT_BODY, stopAfter(1500, 600));
		assertEquals(Aim.TargetType.MISS_HIGH, stopAfter(1000, 1000, 100));
	}
}
