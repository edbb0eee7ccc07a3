/*
 * Checks that Entity.addComponent refuses a second component with an id it already holds, throwing
 * SlickException and keeping the first one in place.
 */
package com.zenvono.psych.entities;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.zenvono.psych.components.actions.MovingComponent;

import org.junit.Test;
import org.newdawn.slick.SlickException;

public class EntityTest {

	@Test
	public void aDuplicateComponentIdIsRefused() throws Exception {
		Entity entity = new Entity("E");
		MovingComponent first = new MovingComponent("MOVEMENT");
		entity.addComponent(first);
		try {
			entity.addComponent(new MovingComponent("MOVEMENT"));
			fail();
		} catch (SlickException expected) {
			assertSame(first, entity.getComponent("MOVEMENT"));
		}
	}
}
