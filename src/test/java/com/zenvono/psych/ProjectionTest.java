/*
 * Checks Projection: scale is 100 / z, so z 200 halves a point's offset from the centre (300, 200)
 * and z 100 leaves the point where it is.
 */
package com.zenvono.psych;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.geom.Vector2f;

public class ProjectionTest {

	@Test
	public void depthScalesTheOffsetFromTheScreenCentre() {
		assertEquals(new Vector2f(350, 250), Projection.to2D(new Vector3f(400, 300, 200)));
		assertEquals(new Vector2f(400, 300), Projection.to2D(new Vector3f(400, 300, 100)));
		assertEquals(0.5f, Projection.scale(200), 0);
		// A depth of 0 gives about 10000, a finite number, not a division by zero.
		assertEquals(10000f, Projection.scale(0), 0.01);
	}
}
