/*
 * Starts the Slick2D window and keeps the running game in a static field. main wraps a new Game in
 * a 600x400 container at 60 frames per second. Slick then calls initStatesList, which loads
 * statement data, images and sprites before it registers the menu and main states.
 */
package com.zenvono.psych;

import com.zenvono.psych.assets.images.Images;
import com.zenvono.psych.assets.images.Sprites;
import com.zenvono.psych.states.MainState;
import com.zenvono.psych.states.MenuState;

import java.io.IOException;
import java.util.Random;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class Game extends StateBasedGame{

	public static final Vector2f GAME_DIMENSIONS = new Vector2f(600, 400);
	
	private static Game instance;
	
	public static final Random random = new Random();
	
	public Game(){
		super("Trebuchet");
		// Each construction overwrites the static reference, and get() returns null until a Game
		// exists.
		instance = this;
	}
	
	public static Game get(){
		return instance;
	}
	
	@Override
	public void initStatesList(GameContainer container) throws SlickException {
		container.setShowFPS(false);
		//load statements
		try{
			// IOException is wrapped because this override may only throw SlickException.
			Statements.init();
		}catch(IOException ex){
			throw new SlickException("Failed to init statements", ex);
		}
		
		Images.init();
		Sprites.init();
		
		// Slick enters the first state added, so the menu shows before the main state.
		addState(new MenuState());
		addState(new MainState());
	}
	
	public static void main(String[] args){
		try {
			AppGameContainer app = new AppGameContainer(new Game());
			app.setDisplayMode((int) Math.ceil(Game.GAME_DIMENSIONS.x), (int)Math.ceil(Game.GAME_DIMENSIONS.y), false);
			app.setSmoothDeltas(true);
			app.setTargetFrameRate(60);
			app.setShowFPS(false);
			app.start();
		} catch (SlickException e) {
			e.printStackTrace();
		}
	}
	
	public static void out(String out){
		System.out.println(out);
	}

}
