package com.zenvono.psych;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zenvono.psych.assets.images.Images;
import com.zenvono.psych.assets.images.Sprites;
import com.zenvono.psych.components.menu.MenuComponent;
import com.zenvono.psych.states.BasicState;
import com.zenvono.psych.states.States;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.opengl.Display;

/**
 * One test a job of the game, each through the real Game in a real container.
 */
public class JobsTest {

	private GameHarness harness;

	@Before
	public void start() throws Exception {
		harness = new GameHarness();
	}

	@After
	public void stop() {
		harness.destroy();
	}

	@Test
	public void startOpensTheWindowOnTheMenu() throws Exception {
		harness.frames(3, 20);

		assertEquals("Trebuchet", Display.getTitle());
		assertEquals(600, Display.getDisplayMode().getWidth());
		assertEquals(400, Display.getDisplayMode().getHeight());
		assertNotNull(Images.SKY);
		assertNotNull(Sprites.DEMONALL);
		assertNotNull(Statements.next()[1]);
		assertEquals(States.MENU.id, harness.stateId());
		BasicState menu = (BasicState) harness.game.getCurrentState();
		assertNotNull((MenuComponent) menu.getEntity("MENU").getComponent("MENU"));
	}
}
