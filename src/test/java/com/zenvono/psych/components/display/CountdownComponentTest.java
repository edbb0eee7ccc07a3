/*
 * Runs a CountdownComponent, taken from a freshly initialised Countdown, by calling update
 * directly with the shared harness as container and game. The checks cover the text shown, the
 * clamp at the target in both directions, and what the listener is told when a countdown finishes
 * or is stopped.
 */
package com.zenvono.psych.components.display;

import static org.junit.Assert.assertEquals;

import com.zenvono.psych.WithGame;
import com.zenvono.psych.entities.actors.Countdown;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Color;

public class CountdownComponentTest extends WithGame {

	private CountdownComponent countdown;
	private final List<Float> finished = new ArrayList<Float>();
	private final CountdownComponent.Listener listener = new CountdownComponent.Listener() {
		public void startedCountdown(CountdownComponent component) {}

		public void finishedCountdown(CountdownComponent component, float start, float end) {
			finished.add(start);
			finished.add(end);
		}
	};

	@Before
	public void newCountdown() throws Exception {
		// Runs before every test, so each test gets a new component instead of the last test's
		// finished one.
		Countdown.init();
		countdown = Countdown.countdown.countdownComponent;
	}

	private void run(int ms) throws Exception {
		countdown.update(harness, harness.game, ms);
	}

	@Test
	public void itCountsDownOrUpAndStopsAtTheTarget() throws Exception {
		// Counting 10 down to 0 over 10000 ms: after 2500 ms it shows 7.50, to two decimals.
		countdown.start(10, 0, 10000, listener);
		run(2500);
		assertEquals("7.50", countdown.getText());
		// An update that overshoots stops the count at 0 and reports the start and end values;
		// later updates leave it at 0.
		run(8000);
		assertEquals(0, countdown.current, 0);
		assertEquals(List.of(10f, 0f), finished);
		run(1000);
		assertEquals(0, countdown.current, 0);

		finished.clear();
		// Counting up works the same way: 2 to 6 over 1000 ms reaches 4 at the halfway point.
		countdown.start(2, 6, 1000, listener);
		run(500);
		assertEquals(4, countdown.current, 0.001);
		run(600);
		assertEquals("6.00", countdown.getText());
		assertEquals(List.of(2f, 6f), finished);
	}

	@Test
	public void withNoDecimalsItShowsWholeNumbers() throws Exception {
		// Built with the same font and a last argument of 0, so 3000 ms from 10 shows "7".
		countdown = new CountdownComponent("RENDER", countdown.getFont(), Color.white, 0);
		countdown.start(10, 0, 10000);
		run(3000);
		assertEquals("7", countdown.getText());
	}

	@Test
	public void stoppingReportsTheValueReached() throws Exception {
		countdown.start(10, 0, 10000, listener);
		run(4000);
		// After stop, a further 1000 ms changes nothing; the listener gets 10 and the 6 reached.
		countdown.stop();
		run(1000);
		assertEquals(6, countdown.current, 0.001);
		assertEquals(10, finished.get(0), 0);
		assertEquals(6, finished.get(1), 0.001);
	}
}
