package com.zenvono.psych;

import java.util.HashSet;
import java.util.Set;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.opengl.InternalTextureLoader;

/**
 * Starts the real Game in a real Slick container, set up as Game.main sets it, and drives its
 * frames and keys by hand. Needs a display: run under xvfb-run.
 */
public class GameHarness extends AppGameContainer {

	public final Game game;
	private final Set<Integer> held = new HashSet<Integer>();
	private final Set<Integer> tapped = new HashSet<Integer>();

	public GameHarness() throws SlickException {
		this(new Game());
	}

	private GameHarness(Game game) throws SlickException {
		super(game);
		this.game = game;
		setDisplayMode((int) Math.ceil(Game.GAME_DIMENSIONS.x), (int) Math.ceil(Game.GAME_DIMENSIONS.y), false);
		setShowFPS(false);
		setForceExit(false);
		// Under Xvfb the window never has focus, and animations advance only when drawn.
		setAlwaysRender(true);
		// Textures cached by an earlier container belong to its destroyed GL context.
		InternalTextureLoader.get().clear();
		setup();
		if (!running()) {
			throw new SlickException("The game failed to initialise");
		}
		input = new Input(getHeight()) {
			@Override
			public boolean isKeyDown(int code) {
				return held.contains(code);
			}

			@Override
			public boolean isKeyPressed(int code) {
				return tapped.remove(code);
			}
		};
	}

	/** Runs count frames of delta ms of game time each, without waiting. */
	public void frames(int count, int delta) throws SlickException {
		for (int i = 0; i < count; i++) {
			updateAndRender(delta);
		}
	}

	/** Runs frames of 20 ms for about ms of real time, for waits on Slick's wall-clock animations. */
	public void play(int ms) throws SlickException {
		for (int i = 0; i < ms / 20; i++) {
			updateAndRender(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				throw new SlickException("Interrupted", ex);
			}
		}
	}

	/** Taps a key for one frame, as isKeyPressed reports it. */
	public void tap(int key) throws SlickException {
		tapped.add(key);
		frames(1, 20);
	}

	/** Holds a key down for one frame, as isKeyDown reports it. */
	public void press(int key) throws SlickException {
		held.add(key);
		frames(1, 20);
		held.remove(key);
	}

	public int stateId() {
		return game.getCurrentStateID();
	}
}
