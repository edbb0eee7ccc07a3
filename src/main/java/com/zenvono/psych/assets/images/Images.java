/*
 * Holds shared Slick images as static fields so the game can draw them without loading each one
 * again. init fills them from classpath image files and must run before any field is read. init
 * assigns only SKY, BORDER, GROUND, BALL, BLUE, GREEN and RED.
 */
package com.zenvono.psych.assets.images;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

public class Images {
	public static Image BALL;
	public static Image SKY;
	public static Image GROUND;
	public static Image BORDER;
	public static Image ROBOT;
	public static Image PLAYER;
	public static Image BLUE;
    public static Image GREEN;
    public static Image RED;

	public static class Catapult {
		public static Image LEFT;
		public static Image RIGHT;
		public static Image LEFT_LOADED1;
		public static Image LEFT_LOADED2;
		public static Image LEFT_LOADED3;
		public static Image RIGHT_LOADED1;
		public static Image RIGHT_LOADED2;
		public static Image RIGHT_LOADED3;		
	}
	
	/**
	 * Each Image constructor loads its file at once and throws SlickException if that fails, so
	 * one missing file stops init partway and leaves the later fields null.
	 */
	public static void init() throws SlickException {
		SKY = new Image("com/zenvono/psych/assets/images/sky.png");
		BORDER = new Image("com/zenvono/psych/assets/images/border.png");
		GROUND = new Image("com/zenvono/psych/assets/images/ground.png");
		BALL = new Image("com/zenvono/psych/assets/images/ball.png");
	    BLUE = new Image("com/zenvono/psych/assets/images/blue.png");
        GREEN = new Image("com/zenvono/psych/assets/images/green.png");
        RED = new Image("com/zenvono/psych/assets/images/red.png");		
	}
}
