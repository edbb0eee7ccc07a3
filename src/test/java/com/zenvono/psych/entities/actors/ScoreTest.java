/*
 * Checks Score's arithmetic: a multiplier starting at 1, floors on both values, and freeze, all
 * read through the formatted score text.
 */
package com.zenvono.psych.entities.actors;

import static org.junit.Assert.assertEquals;

import com.zenvono.psych.WithGame;

import org.junit.Before;
import org.junit.Test;

public class ScoreTest extends WithGame {

	@Before
	public void newScore() throws Exception {
		// Runs before every test, giving each test a new Score.
		Score.init();
	}

	@Test
	public void gainsTakeTheMultiplierAndLossesDoNot() {
		// The multiplier becomes 1 + 1.5 = 2.5, so adding 100 gives 250.
		Score.score.addMultiplier(1.5f);
		Score.score.add(100);
		assertEquals("SCORE: 250.00 [x 2.50]", Score.score.getScoreText());
		// Subtractions are not multiplied: 250 - 50 = 200.
		Score.score.subtract(50);
		assertEquals("SCORE: 200.00 [x 2.50]", Score.score.getScoreText());
		// 200 + 1000 × 2.5 = 2700, and the multiplier goes back to 1.
		Score.score.addAndClear(1000);
		assertEquals("SCORE: 2,700.00 [x 1.00]", Score.score.getScoreText());
	}

	@Test
	public void neitherScoreNorMultiplierFallsBelowItsFloor() {
		Score.score.add(10);
		// 10 - 30 stops at a score of 0, and 1 - 4 stops at a multiplier of 1.
		Score.score.subtract(30);
		Score.score.addMultiplier(-4);
		assertEquals("SCORE: 0.00 [x 1.00]", Score.score.getScoreText());
	}

	@Test
	public void aFrozenScoreIgnoresEveryChange() {
		Score.score.add(10);
		// After freeze, every later call, including addMultiplier and addAndClear, leaves the
		// score and the multiplier as they were.
		Score.score.freeze();
		Score.score.add(10);
		Score.score.subtract(5);
		Score.score.addMultiplier(2);
		Score.score.addAndClear(10);
		assertEquals("SCORE: 10.00 [x 1.00]", Score.score.getScoreText());
	}
}
