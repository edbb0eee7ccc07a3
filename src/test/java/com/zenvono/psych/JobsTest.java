/*
 * Plays the real game through GameHarness, one fresh container per test, feeding keys with tap and
 * press, stepping frames, and reading state from the actors' public statics and, where no getter
 * exists, from fields read by reflection. The helpers build on each other: enterGame leaves the
 * menu and waits for the enemy, toAim plays a round up to aiming, and fire sweeps the caret and
 * shoots. After every test, stop destroys the container and puts back Slick's resource locations,
 * so settings swapped in with useResources never reach the next test.
 */
package com.zenvono.psych;

import static com.zenvono.psych.GameHarness.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvono.psych.assets.images.Images;
import com.zenvono.psych.assets.images.Sprites;
import com.zenvono.psych.components.display.TextComponent;
import com.zenvono.psych.entities.actors.Aim;
import com.zenvono.psych.entities.actors.Catapult;
import com.zenvono.psych.entities.actors.Countdown;
import com.zenvono.psych.entities.actors.Enemy;
import com.zenvono.psych.entities.actors.Player;
import com.zenvono.psych.entities.actors.Score;
import com.zenvono.psych.entities.actors.StatementDisplay;
import com.zenvono.psych.states.BasicState;
import com.zenvono.psych.states.MainState;
import com.zenvono.psych.states.States;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.Font;
import org.newdawn.slick.Input;

/**
 * One test for each thing the game does, each through the real Game in a real container,
 * driven by the keys a player uses.
 */
public class JobsTest {

	/**
	 * Null until start, and nulled again by firstPairWithSettings after it destroys its own
	 * container, so stop never destroys one twice.
	 */
	private GameHarness harness;

	/**
	 * Every test needs its own container; a second one in the same test only works once the first
	 * is destroyed.
	 */
	private void start() throws Exception {
		harness = new GameHarness();
	}

	@After
	public void stop() {
		// Null when a test fails before start, or after firstPairWithSettings has already
		// destroyed the container.
		if (harness != null) {
			harness.destroy();
		}
		// Runs even for tests that never changed the resources; restoring them is harmless.
		GameHarness.restoreResources();
	}

	private Object menu() throws Exception {
		// Only valid while a BasicState with a MENU entity is current; on any other state
		// getEntity gives nothing to call getComponent on.
		return ((BasicState) harness.game.getCurrentState()).getEntity("MENU").getComponent("MENU");
	}

	private String selectedItem() throws Exception {
		// Call this only once an item is selected: field reads target.getClass(), so a null
		// selectedMenuItem fails there.
		return (String) field(field(menu(), "selectedMenuItem"), "text");
	}

	/** DOWN and SPACE on the menu, then frames until the first round has begun. */
	private void enterGame() throws Exception {
		// From no selection, the first DOWN selects "Play Game", as
		// menuKeysMoveTheSelectionAndSpacePicks asserts, so the SPACE that follows starts the
		// game.
		harness.tap(Input.KEY_DOWN);
		harness.tap(Input.KEY_SPACE);
		// Uses game time only, with no sleeps, and fails once 3000 ms of 20 ms frames have passed
		// without the enemy showing.
		harness.skipUntil(() -> Enemy.enemy.isVisible(), 3000);
	}

	private List<StatementDisplay> shownStatements() {
		List<StatementDisplay> shown = new ArrayList<StatementDisplay>();
		// The list keeps the order positive, neutral, negative and holds only the displays visible
		// now.
		for (StatementDisplay display : Arrays.asList(StatementDisplay.positive, StatementDisplay.neutral, StatementDisplay.negative)) {
			if (display.isVisible()) {
				shown.add(display);
			}
		}
		return shown;
	}

	/** Read while the statements show: whether the selected one is on the left. */
	private boolean selectedIsLeft() {
		for (StatementDisplay display : shownStatements()) {
			if (display.selected) {
				// A display counts as left when its x is below half the game width.
				return display.getPosition().x < Game.GAME_DIMENSIONS.x / 2;
			}
		}
		throw new AssertionError("No statement selected");
	}

	private static Catapult catapult(boolean left) {
		return left ? Catapult.left : Catapult.right;
	}

	private static boolean ballFlying(boolean left) {
		try {
			// The ball is in flight while the fire component's projectile field is non-null. The
			// reflective failure is rethrown unchecked because this is read inside a
			// BooleanSupplier, which cannot throw checked exceptions.
			return field(catapult(left).fire, "projectile") != null;
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}

	private static float score() throws Exception {
		// Neither field has a getter, so both are read by reflection as boxed Float values.
		return (Float) field(Score.score, "current");
	}

	private static float multiplier() throws Exception {
		return (Float) field(Score.score, "multiplier");
	}

	/** Plays a round up to the aim: waits for the countdown, taps the selected side's shift. */
	private boolean toAim() throws Exception {
		// The side has to be read while the statements are showing, because selectedIsLeft throws
		// when no display is selected.
		harness.skipUntil(() -> !shownStatements().isEmpty(), 3000);
		boolean left = selectedIsLeft();
		harness.skipUntil(() -> Countdown.countdown.isVisible(), 5000);
		// Only the shift key on the selected side starts the run; the other one is ignored, as
		// theSelectedSidesCatapultLoadsAndItsShiftRunsThere shows.
		harness.press(left ? Input.KEY_LSHIFT : Input.KEY_RSHIFT);
		// until plays frames in real time, so any wall-clock animation on the way to the aim gets
		// to finish.
		harness.until(() -> Aim.isAiming(), 3000);
		return left;
	}

	/** Lets the caret sweep for 20 ms frames, then fires with SPACE. */
	private void fire(int frames) throws Exception {
		// Each frame moves the caret on by 20 ms. The tests rely on 9 frames giving a 25-damage
		// hit, 14 frames a 10-damage hit, and 2 frames a miss.
		harness.frames(frames, 20);
		harness.press(Input.KEY_SPACE);
	}

	@Test
	public void startOpensTheWindowOnTheMenu() throws Exception {
		start();
		// Three frames are enough for the menu state to be current and drawn.
		harness.frames(3, 20);

		assertEquals("Trebuchet", Display.getTitle());
		assertEquals(600, Display.getDisplayMode().getWidth());
		assertEquals(400, Display.getDisplayMode().getHeight());
		assertNotNull(Images.SKY);
		assertNotNull(Sprites.DEMONALL);
		// A statement pair can already be drawn before any round starts.
		assertNotNull(Statements.next()[1]);
		assertEquals(States.MENU.id, harness.stateId());
		List<String> items = new ArrayList<String>();
		for (Object item : (List<?>) field(menu(), "menuItems")) {
			items.add((String) field(item, "text"));
		}
		assertEquals(Arrays.asList("Play Game", "About", "Credits"), items);
	}

	@Test
	public void menuKeysMoveTheSelectionAndSpacePicks() throws Exception {
		start();
		// With nothing selected, SPACE does nothing. The 60 frames of 20 ms give any state change
		// 1.2 s to happen.
		harness.tap(Input.KEY_SPACE);
		harness.frames(60, 20);
		assertEquals(States.MENU.id, harness.stateId());
		assertNull(field(menu(), "selectedMenuItem"));

		harness.tap(Input.KEY_DOWN);
		assertEquals("Play Game", selectedItem());
		// UP from the first item moves on to the last one.
		harness.tap(Input.KEY_UP);
		assertEquals("Credits", selectedItem());
		// Picking Credits leaves the game in the menu state.
		harness.tap(Input.KEY_SPACE);
		harness.frames(60, 20);
		assertEquals(States.MENU.id, harness.stateId());

		harness.tap(Input.KEY_DOWN);
		assertEquals("Play Game", selectedItem());
		harness.tap(Input.KEY_SPACE);
		harness.frames(60, 20);
		assertEquals(States.MAIN.id, harness.stateId());
	}

	@Test
	public void aRoundShowsTwoStatementsWhileTheEnemyWalks() throws Exception {
		start();
		enterGame();
		assertEquals(500, Enemy.enemy.getPosition3f().z, 0.01);
		assertEquals(100, Enemy.enemy.getCurrentLife(), 0);
		List<StatementDisplay> shown = shownStatements();
		assertEquals(2, shown.size());
		// The two displays stand at x 50 and x 500, whichever way round they are, so their x
		// values add up to 550.
		assertEquals(50 + 500, shown.get(0).getPosition().x + shown.get(1).getPosition().x, 0);

		// 144 frames of 20 ms is 2880 ms of game time and the pair still shows; by 200 frames,
		// 4000 ms, it is gone.
		harness.frames(144, 20);
		assertEquals(2, shownStatements().size());
		harness.frames(56, 20);
		assertEquals(0, shownStatements().size());

		harness.frames(60, 100);
		assertEquals(300, Enemy.enemy.getPosition3f().z, 0.5);
		harness.frames(100, 100);
		// The zero tolerances show the enemy comes to rest exactly at z 100, y 200.
		assertEquals(100, Enemy.enemy.getPosition3f().z, 0);
		assertEquals(200, Enemy.enemy.getPosition3f().y, 0);
	}

	@Test
	public void theSelectedSidesCatapultLoadsAndItsShiftRunsThere() throws Exception {
		start();
		enterGame();
		boolean left = selectedIsLeft();
		harness.skipUntil(() -> Countdown.countdown.isVisible(), 5000);
		// Reads the current frame of each catapult's sprite as [column, row]: column 1 or 2 on the
		// loaded side, 3 or 0 on the other.
		assertArrayEquals(new int[]{left ? 1 : 2, 0}, (int[]) field(catapult(left).animation, "current"));
		assertArrayEquals(new int[]{left ? 3 : 0, 0}, (int[]) field(catapult(!left).animation, "current"));
		harness.frames(100, 20);
		// 100 frames of 20 ms take the countdown from its start down to 8, so it falls by one
		// every 1000 ms of game time.
		assertEquals(8, Countdown.countdown.getCurrent(), 0.05);

		harness.press(left ? Input.KEY_RSHIFT : Input.KEY_LSHIFT);
		harness.play(400);
		// The press frame plus play(400) add up to 21 frames of 20 ms, which is 420 ms, so the
		// count goes from 8 to 7.58 and the wrong shift did not stop it.
		assertEquals(7.58, Countdown.countdown.getCurrent(), 0.01);
		assertFalse(Player.player.movement.isMoving());

		TextComponent number = Countdown.countdown.countdownComponent;
		Font font = number.getFont();
		float[] drawnX = new float[1];
		// The proxy passes every call through to the real font and records the x given to
		// drawString, which is where the number was last drawn.
		number.setFont((Font) Proxy.newProxyInstance(Font.class.getClassLoader(), new Class<?>[]{Font.class}, (proxy, method, args) -> {
			if (method.getName().equals("drawString")) {
				drawnX[0] = (Float) args[0];
			}
			return method.invoke(font, args);
		}));
		harness.press(left ? Input.KEY_LSHIFT : Input.KEY_RSHIFT);
		float reached = Countdown.countdown.getCurrent();
		harness.frames(10, 20);
		// The shrinking number stays centred on the point that flies to the score.
		float scale = Countdown.countdown.getScale() * Countdown.countdown.getProjectionScale();
		// The centre of the drawn text, multiplied by the countdown's scale and projection scale,
		// has to land on the entity's x within half a pixel.
		assertEquals(Countdown.countdown.getPosition().x, (drawnX[0] + font.getWidth(number.getText()) / 2f) * scale, 0.5);
		harness.until(() -> !Countdown.countdown.isVisible(), 2000);
		// The value stays at what it was when the shift was pressed.
		assertEquals(reached, Countdown.countdown.getCurrent(), 0);
		// The multiplier starts at 1 and gains the value reached, so stopping at 7.2 would give
		// 8.2.
		assertEquals(1 + reached, multiplier(), 0.001);
		harness.until(() -> Aim.isAiming(), 3000);
		assertTrue((left ? Aim.left : Aim.right).isVisible());
		// The player stands at x 72 next to the left catapult, or at x 480 next to the right one.
		assertEquals(left ? 72 : 480, Player.player.getPosition().x, 0.01);
	}

	@Test
	public void spaceStopsTheAimAndTheBallFliesAfterTheSwing() throws Exception {
		start();
		enterGame();
		boolean left = toAim();
		// Taken before fire, whose sweep frames run without waiting, so almost all of the 550 ms
		// counted below is real time spent in until.
		long pressed = System.currentTimeMillis();
		fire(9);
		// Read straight after the shot, so this is the head target the catapult was aimed at.
		Vector3f head = Enemy.enemy.getHeadTarget();
		assertFalse(Aim.isAiming());

		harness.until(() -> ballFlying(left), 2000);
		assertTrue(System.currentTimeMillis() - pressed >= 550);
		assertEquals(head, field(catapult(left).fire, "target"));
		// The player walks back to the middle, width / 2 - 25, and the next round's pair is shown.
		harness.until(() -> Player.player.getPosition().x == Game.GAME_DIMENSIONS.x / 2 - 25, 3000);
		assertEquals(2, shownStatements().size());
	}

	@Test
	public void aHitScoresKnocksBackAndHurtsAndAMissDoesNothing() throws Exception {
		start();
		enterGame();
		toAim();
		float multiplier = multiplier();
		fire(14);
		harness.until(() -> Enemy.enemy.getCurrentLife() < 100, 4000);
		// A 14-frame sweep takes 10 life, and the gain is 250 times the multiplier read before the
		// shot.
		assertEquals(90, Enemy.enemy.getCurrentLife(), 0);
		assertEquals(250 * multiplier, score(), 0.01);
		assertEquals("HIT", field(Enemy.enemy.animation, "currentAnimationKey"));
		Vector3f at = new Vector3f(Enemy.enemy.getPosition3f());
		// 25 frames of 20 ms is 500 ms, after which the enemy has been knocked back 40 in z and 10
		// in y and is walking again.
		harness.frames(25, 20);
		assertEquals(at.z + 40, Enemy.enemy.getPosition3f().z, 0.5);
		assertEquals(at.y - 10, Enemy.enemy.getPosition3f().y, 0.5);
		assertEquals("WALKING", field(Enemy.enemy.animation, "currentAnimationKey"));
		assertTrue(Enemy.enemy.movement.isMoving());

		boolean left = toAim();
		multiplier = multiplier();
		float before = score();
		fire(2);
		harness.until(() -> ballFlying(left), 2000);
		harness.until(() -> !ballFlying(left), 3000);
		assertEquals(90, Enemy.enemy.getCurrentLife(), 0);
		// A miss leaves the multiplier as it was, and the score can only drop, from the drain.
		assertEquals(multiplier, multiplier(), 0);
		assertTrue(score() <= before);
		assertEquals("WALKING", field(Enemy.enemy.animation, "currentAnimationKey"));
	}

	@Test
	public void aKillRespawnsTheEnemyAndScoresTheBonus() throws Exception {
		start();
		enterGame();
		for (int hit = 1; hit < 4; hit++) {
			toAim();
			fire(9);
			// Copied into a local so the lambda can capture it; the loop variable changes, so it
			// cannot be captured.
			float life = 100 - 25 * hit;
			// Three 9-frame shots take the life from 100 to 75, 50 and then 25.
			harness.until(() -> Enemy.enemy.getCurrentLife() == life, 4000);
		}
		toAim();
		float multiplier = multiplier();
		fire(9);
		float before = score();
		// Sampled before every real-time frame, so once the loop ends, before holds the score from
		// the frame just before the kill; 200 frames cap the wait at about 4 s.
		for (int frame = 0; frame < 200 && Enemy.enemy.getCurrentLife() == 25; frame++) {
			before = score();
			harness.play(20);
		}
		assertEquals(100, Enemy.enemy.getCurrentLife(), 0);
		// A kill brings the enemy back at full life and at its starting depth.
		assertEquals(500, Enemy.enemy.getPosition3f().z, 0);
		// The enemy's drain for that frame comes first, at most 10 a ms.
		assertEquals(before + 10500 * multiplier, score(), 200);
		// The kill clears the multiplier back to 1.
		assertEquals(1, multiplier(), 0);
	}

	@Test
	public void theScoreDrainsAsTheEnemyNears() throws Exception {
		start();
		enterGame();
		// 100 frames of 100 ms, with a score of 0 that cannot drain below its floor.
		harness.frames(100, 100);
		assertEquals(0, score(), 0);
		Score.score.add(5000);
		harness.frames(1, 100);
		// One frame of 100 ms takes 505 off the 5000 that was added.
		assertEquals("SCORE: 4,495.00 [x 1.00]", Score.score.getScoreText());
		harness.frames(100, 100);
		assertEquals("SCORE: 0.00 [x 1.00]", Score.score.getScoreText());
	}

	@Test
	public void theTimerEndsTheGameAfterSixtySeconds() throws Exception {
		start();
		TextComponent timer = (TextComponent) MainState.get().getEntity("GAME_TIMER").getComponent("RENDER");
		assertEquals("60000ms", timer.getText());
		enterGame();
		// Only one 20 ms frame of enterGame counts toward the timer.
		assertEquals("59980ms", timer.getText());
		// 599 frames of 100 ms take 59900 ms, leaving 80 ms on the timer.
		harness.frames(599, 100);
		assertEquals("80ms", timer.getText());
		assertNotNull(MainState.get().getEntity("ENEMY"));

		harness.frames(1, 100);
		assertEquals("0ms", timer.getText());
		String score = Score.score.getScoreText();
		Score.score.add(100);
		// Once the timer reaches 0 it stays there and the score stays frozen, so the added 100 is
		// ignored.
		harness.frames(10, 100);
		assertEquals("0ms", timer.getText());
		assertEquals(score, Score.score.getScoreText());
		// When the game ends, every round entity is removed and the scene, the player, the score
		// and the timer are left in place.
		for (String gone : new String[]{"ENEMY", "CATAPULTL", "CATAPULTR", "COUNTDOWN", "AIML", "AIMR", "POSITIVE", "NEUTRAL", "NEGATIVE"}) {
			assertNull(gone, MainState.get().getEntity(gone));
		}
		for (String kept : new String[]{"PLAYER", "SKY", "GROUND", "BORDER", "SCORE", "GAME_TIMER"}) {
			assertNotNull(kept, MainState.get().getEntity(kept));
		}
	}

	private String[] firstPairWithSettings() throws Exception {
		start();
		enterGame();
		// With the settings in theSettingsFileSetsTheListsWeightsAndSeed, the positive display
		// stands on the left at x 50 and the negative one on the right is selected.
		StatementDisplay left = StatementDisplay.positive, right = StatementDisplay.negative;
		assertTrue(left.isVisible() && right.isVisible() && !StatementDisplay.neutral.isVisible());
		assertEquals(50, left.getPosition().x, 0);
		assertTrue(right.selected && !left.selected);
		String[] pair = {(String) field(left.render, "text"), (String) field(right.render, "text")};
		// Destroyed here so that a second call can start a fresh game, which reads the settings
		// and the seed again.
		harness.destroy();
		harness = null;
		return pair;
	}

	@Test
	public void theSettingsFileSetsTheListsWeightsAndSeed() throws Exception {
		// The lists are plain file names, found in the temporary folder because useResources puts
		// it ahead of the classpath. A seed of 7 and the zero weights fix what the first pair can
		// be.
		GameHarness.useResources("com/zenvono/psych/assets/statements/StatementProps.properties",
				"random.seed=7\nlist.positive=p.txt\nlist.neutral=u.txt\nlist.negative=n.txt\n"
				+ "weighting.appearance.positive=1\nweighting.appearance.neutral=0\nweighting.appearance.negative=0\n"
				+ "weighting.selection.positive=0\n",
				"p.txt", "P1\nP2\nP3\nP4\n", "u.txt", "U1\n", "n.txt", "N1\nN2\nN3\nN4\n");
		String[] first = firstPairWithSettings();
		assertTrue(first[0].startsWith("P") && first[1].startsWith("N"));
		// Two fresh games with the same seed show the same first pair of texts.
		assertArrayEquals(first, firstPairWithSettings());
	}
}
