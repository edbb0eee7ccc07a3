/*
 * Projects points with depth onto the screen, with the eye at the origin and the screen plane at z
 * = 100.
 */
package com.zenvono.psych;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.geom.Vector2f;

public class Projection {
	
	public static final Vector3f EYE_POSITION = new Vector3f(0,0,0);

	public static final float SCREEN_Z_POS = 100;
	public static final float BACKGROUND_MAX_Z = 500;


	public static Vector2f to2D(Vector3f position){
		//centre in screen
		Vector3f setToOrigin = new Vector3f(position.x - Game.GAME_DIMENSIONS.x / 2, position.y - Game.GAME_DIMENSIONS.y / 2, position.z);
		float zViewMinusZScreen = EYE_POSITION.z - SCREEN_Z_POS;
		float zViewMinusZ = EYE_POSITION.z - setToOrigin.z;
		// With the eye at zero this reduces to x' * 100 / z from the screen centre. For example,
		// (400, 200, 200) gives 100 * 100 / 200 = 50 and lands at (350, 200), and a point at z =
		// 100 stays where it is.
		float x = EYE_POSITION.x + (zViewMinusZScreen) * (setToOrigin.x - EYE_POSITION.x) / (zViewMinusZ);
		float y = EYE_POSITION.y + (zViewMinusZScreen) * (setToOrigin.y - EYE_POSITION.y) / (zViewMinusZ);
		
		
		
		return new Vector2f(x + Game.GAME_DIMENSIONS.x / 2, y + Game.GAME_DIMENSIONS.y / 2);
	}
	


	public static float scale(float zPos) {
		
		// The clamp keeps the divisor positive. z = 200 scales by 0.5, and anything at or below
		// 0.01 scales by 10000.
		if(zPos <= 0.01f){
			zPos = 0.01f;
		}
		
		return Math.abs(SCREEN_Z_POS/zPos);
	}

}
