package com.zenvono.psych;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.opengl.InternalTextureLoader;
import org.newdawn.slick.util.ClasspathLocation;
import org.newdawn.slick.util.FileSystemLocation;
import org.newdawn.slick.util.ResourceLoader;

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

	/** Runs frames of 20 ms in real time until the condition holds; fails after maxMs. */
	public void until(BooleanSupplier condition, int maxMs) throws SlickException {
		until(condition, maxMs, true);
	}

	/** As until, without waiting: for what runs on game time alone. */
	public void skipUntil(BooleanSupplier condition, int maxMs) throws SlickException {
		until(condition, maxMs, false);
	}

	private void until(BooleanSupplier condition, int maxMs, boolean realTime) throws SlickException {
		for (int waited = 0; !condition.getAsBoolean(); waited += 20) {
			if (waited > maxMs) {
				throw new AssertionError("Not reached in " + maxMs + " ms");
			}
			if (realTime) {
				play(20);
			} else {
				frames(1, 20);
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

	/** Reads a field of the game's own objects that has no getter. */
	public static Object field(Object target, String name) throws ReflectiveOperationException {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException ex) {
				// declared higher up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Puts files (path, then text, in turn) in a new folder that Slick's ResourceLoader reads before
	 * the classpath, so they stand in for the game's own resources of the same path.
	 */
	public static void useResources(String... pathsAndTexts) throws IOException {
		File folder = Files.createTempDirectory("trebuchet").toFile();
		for (int i = 0; i < pathsAndTexts.length; i += 2) {
			File file = new File(folder, pathsAndTexts[i]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		ResourceLoader.removeAllResourceLocations();
		ResourceLoader.addResourceLocation(new FileSystemLocation(folder));
		ResourceLoader.addResourceLocation(new ClasspathLocation());
	}

	/** Puts back Slick's own resource locations. */
	public static void restoreResources() {
		ResourceLoader.removeAllResourceLocations();
		ResourceLoader.addResourceLocation(new ClasspathLocation());
		ResourceLoader.addResourceLocation(new FileSystemLocation(new File(".")));
	}
}
