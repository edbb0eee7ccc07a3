/*
 * Drives a MovingComponent by hand, with null container and game, and checks that its position
 * changes linearly, that it lands exactly on the target, and that its listener hears of the
 * arrival.
 */
package com.zenvono.psych.components.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvono.psych.entities.Entity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.lwjgl.util.vector.Vector3f;

public class MovingComponentTest {

	/**
	 * Collects each target passed to targetReached, so the test can check how many times it was
	 * called.
	 */
	private final List<Vector3f> reached = new ArrayList<Vector3f>();

	private MovingComponent.Listener listener() {
		return new MovingComponent.Listener() {
			public void startedMoving(MovingComponent component, Vector3f initPosition, Vector3f target) {}

			public void targetReached(MovingComponent component, Vector3f target) {
				reached.add(target);
			}

			public void stoppedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target) {}

			public void resumedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target) {}
		};
	}

	@Test
	public void itMovesEvenlySnapsToTheTargetAndIgnoresAStartWhileMoving() throws Exception {
		Entity entity = new Entity("MOVER");
		MovingComponent moving = new MovingComponent("MOVEMENT");
		// The component is added before the position is set; per Component, the entity sets itself
		// as owner on add.
		entity.addComponent(moving);
		entity.setPosition3f(new Vector3f(0, 0, 100));

		moving.start(new Vector3f(300, 60, 200), 1000, listener());
		// This second start comes while the first move is running, and the assertions show it is
		// ignored.
		moving.start(new Vector3f(-50, -50, 100), 100, listener());
		// 500 of 1000 ms takes each coordinate halfway from (0, 0, 100) to (300, 60, 200).
		moving.update(null, null, 500);
		assertEquals(new Vector3f(150, 30, 150), entity.getPosition3f());
		assertEquals(0.5, moving.getProportionTravelled(), 0);

		// A further 700 ms would overshoot, but the position lands exactly on the target and the
		// move ends.
		moving.update(null, null, 700);
		assertEquals(new Vector3f(300, 60, 200), entity.getPosition3f());
		assertFalse(moving.isMoving());
		assertEquals(1, moving.getProportionTravelled(), 0);
		moving.update(null, null, 100);
		assertEquals(new Vector3f(300, 60, 200), entity.getPosition3f());
		// One arrival, reported once, even though there was a later update.
		assertEquals(List.of(new Vector3f(300, 60, 200)), reached);
	}
}
