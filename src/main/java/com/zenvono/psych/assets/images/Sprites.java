/*
 * Loads the game's sprite sheets into static fields, each image cut into equal tiles of the given
 * pixel size, such as 180 by 232 for DEMONALL. init assigns only DEMONALL, CATAPULTLEFT,
 * CATAPULTRIGHT and PLAYER. EnemyRenderComponent reads DEMONALL in its constructor, so init must
 * run first.
 */
package com.zenvono.psych.assets.images;

import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

public class Sprites {
    public static SpriteSheet DEMON;	
    public static SpriteSheet DEMONWALK;
    public static SpriteSheet DEMONWALKBIG;
    public static SpriteSheet DEMONALL;
    public static SpriteSheet PLAYER;
    public static SpriteSheet CATAPULTLEFT;
    public static SpriteSheet CATAPULTRIGHT;
    
    public static void init() throws SlickException {
    	DEMONALL = new SpriteSheet("com/zenvono/psych/assets/images/enemy/demon-new.png", 180, 232);
    	CATAPULTLEFT = new SpriteSheet("com/zenvono/psych/assets/images/catapult/sheet-left.png", 60, 60);
    	CATAPULTRIGHT = new SpriteSheet("com/zenvono/psych/assets/images/catapult/sheet-right.png", 60, 60);
    	PLAYER = new SpriteSheet("com/zenvono/psych/assets/images/player/player-sheet.png", 24, 32);
    }
}
