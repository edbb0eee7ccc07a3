/*
 * Checks how Statements.init() reads its settings file and how Statements.next() draws pairs from
 * it. Each init call swaps in new settings through GameHarness.useResources, and restore puts the
 * default resources back after each test, so a test's settings do not reach the next one.
 */
package com.zenvono.psych;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The statement pairs and their weights, as Statements.init() reads them from the settings.
 */
public class StatementsTest {

	@After
	public void restore() {
		GameHarness.restoreResources();
	}

	/** Reads these settings beside the shipped lists. */
	private static void init(String settings) throws Exception {
		// The list paths point at the shipped lists, which are still found on the classpath that
		// useResources keeps behind the temporary folder.
		GameHarness.useResources("com/zenvono/psych/assets/statements/StatementProps.properties",
				"list.positive=com/zenvono/psych/assets/statements/positive.txt\n"
				+ "list.neutral=com/zenvono/psych/assets/statements/neutral.txt\n"
				+ "list.negative=com/zenvono/psych/assets/statements/negative.txt\n" + settings);
		Statements.init();
	}

	/** Counts, over 300 pairs, those holding the type and those where it is the selected one. */
	private static int[] drawn(Statements.Type type) {
		// Slot 0 counts the pairs containing the type, and slot 1 counts those where that
		// statement is the selected one.
		int[] counts = new int[2];
		for (int i = 0; i < 300; i++) {
			for (Statements.Statement statement : Statements.next()) {
				if (statement.type == type) {
					counts[0]++;
					counts[1] += statement.selected ? 1 : 0;
				}
			}
		}
		return counts;
	}

	@Test
	public void everyPairHasExactlyOneSelected() throws Exception {
		// Reads whatever resources are current, which are the restored defaults.
		Statements.init();
		for (int i = 0; i < 200; i++) {
			Statements.Statement[] pair = Statements.next();
			// Not-equal on the two flags passes only when exactly one of them is true.
			assertTrue("pair " + i, pair[0].selected != pair[1].selected);
		}
	}

	@Test
	public void aZeroWeightIsNeverDrawnUnlessFair() throws Exception {
		// A zero appearance weight keeps positive statements out of every pair, and a zero
		// selection weight lets negative statements appear but never be selected.
		init("weighting.appearance.positive=0\nweighting.selection.negative=0\n");
		assertEquals(0, drawn(Statements.Type.POSITIVE)[0]);
		int[] negative = drawn(Statements.Type.NEGATIVE);
		assertTrue(negative[0] > 0);
		assertEquals(0, negative[1]);

		// With both fair flags set, the same zero weights no longer shut out either case.
		init("weighting.appearance.positive=0\nweighting.selection.negative=0\n"
				+ "weighting.appearance.fair=true\nweighting.selection.fair=true\n");
		assertTrue(drawn(Statements.Type.POSITIVE)[0] > 0);
		assertTrue(drawn(Statements.Type.NEGATIVE)[1] > 0);
	}

	private static List<String> pairs() {
		List<String> pairs = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			Statements.Statement[] pair = Statements.next();
			pairs.add(pair[0].text + "|" + pair[1].text + "|" + pair[0].selected);
		}
		return pairs;
	}

	@Test
	public void aSeedRepeatsTheSequence() throws Exception {
		// Reinitialising with the same seed repeats all 30 pairs, texts and selection alike, and a
		// different seed changes them.
		init("random.seed=42\n");
		List<String> first = pairs();
		init("random.seed=42\n");
		assertEquals(first, pairs());
		init("random.seed=43\n");
		assertFalse(first.equals(pairs()));
	}
}
