/*
 * Checks menu wrapping through the shared game of WithGame. The test depends on starting with no
 * item selected, and every test in this class shares that one game, so a new test here would start
 * from whatever selection the last one left.
 */
package com.zenvono.psych.components.menu;

import static org.junit.Assert.assertEquals;

import com.zenvono.psych.GameHarness;
import com.zenvono.psych.WithGame;
import com.zenvono.psych.states.BasicState;

import org.junit.Test;
import org.newdawn.slick.Input;

public class MenuComponentTest extends WithGame {

	private String tap(int key) throws Exception {
		harness.tap(key);
		MenuComponent menu = (MenuComponent) ((BasicState) harness.game.getCurrentState()).getEntity("MENU").getComponent("MENU");
		return ((MenuComponent.MenuItem) GameHarness.field(menu, "selectedMenuItem")).text;
	}

	@Test
	public void aFirstUpSelectsTheLastAndUpAndDownStepThroughTheMiddle() throws Exception {
		// With nothing selected, the first UP picks the last item, Credits.
		assertEquals("Credits", tap(Input.KEY_UP));
		assertEquals("About", tap(Input.KEY_UP));
		assertEquals("Play Game", tap(Input.KEY_UP));
		assertEquals("About", tap(Input.KEY_DOWN));
		assertEquals("Credits", tap(Input.KEY_DOWN));
	}
}
