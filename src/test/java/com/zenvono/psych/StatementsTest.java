package com.zenvono.psych;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The statement pairs and their weights, as Statements.init() reads them from the settings.
 */
public class StatementsTest {

	@Test
	public void everyPairHasExactlyOneSelected() throws Exception {
		Statements.init();
		for (int i = 0; i < 200; i++) {
			Statements.Statement[] pair = Statements.next();
			assertTrue("pair " + i, pair[0].selected != pair[1].selected);
		}
	}
}
