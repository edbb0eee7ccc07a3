package com.zenvono.psych;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the test classes whose parts need the running game: one real Game for the class.
 */
public abstract class WithGame {

	protected static GameHarness harness;

	@BeforeClass
	public static void startGame() throws Exception {
		harness = new GameHarness();
	}

	@AfterClass
	public static void stopGame() {
		harness.destroy();
	}
}
