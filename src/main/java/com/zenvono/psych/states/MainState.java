/*
 * Runs the main 60-second round as a stage machine driven by update. Each frame, the base class
 * updates every entity, the elapsed game time grows by delta, and the on-screen timer shows what
 * remains; then the current stage runs. STAGE1 shows two statements and takes the side from the
 * first one's selected flag, STAGE2 loads that side's catapult and waits for the matching shift
 * key, and STAGE3 aims and fires. STAGE4 removes the play entities once time is up. switchStage
 * zeroes a stage's timer, and that zero triggers the stage's one-time setup on its next frame.
 */
package com.zenvono.psych.states;

import com.zenvono.psych.Game;
import com.zenvono.psych.Statements;
import com.zenvono.psych.assets.images.Images;
import com.zenvono.psych.components.display.TextComponent;
import com.zenvono.psych.components.render.ImageRenderComponent;
import com.zenvono.psych.entities.Entity;
import com.zenvono.psych.entities.actors.Aim;
import com.zenvono.psych.entities.actors.Catapult;
import com.zenvono.psych.entities.actors.Countdown;
import com.zenvono.psych.entities.actors.Enemy;
import com.zenvono.psych.entities.actors.Player;
import com.zenvono.psych.entities.actors.Score;
import com.zenvono.psych.entities.actors.StatementDisplay;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public class MainState extends BasicState implements Enemy.EnemyListener {
    /**
     * Set by the constructor, so get returns the most recently built MainState, or null before one
     * exists.
     */
    private static MainState instance;
    public MainState() {
        instance = this;
    }
    public static MainState get() {
        return instance;
    }

    // 60 second game
    private int maxGameTime = 1000*60;

    /**
     * Per-stage timers in milliseconds; a stage timer of zero marks a stage that has just been
     * entered.
     */
    private int stage1TimeElapsed,stage2TimeElapsed, stage3TimeElapsed, gameTimeElapsed, stage1TimeDurationOfText;

    /**
     * isLeftSelected is copied from the first statement in STAGE1 and decides which catapult and
     * aim the later stages use.
     */
    private boolean stage1ShowingText, isLeftSelected;
    private GameStage gameStage;


    public static enum GameStage {STAGE1, STAGE2, STAGE3, STAGE4};

    public int getID() { return States.MAIN.id;	}

    /**
     * The actor init calls come first because they create the static instances added below.
     * Score.init must also precede the timer entity, which borrows Score.score.scoreFont. Render
     * heights run sky 0, ground 0.1, border 0.2 and timer 4.
     */
    public void init(GameContainer container, StateBasedGame game)
            throws SlickException {

        Enemy.init();
        Aim.init();
        Catapult.init();
        Player.init();
        Countdown.init();
        StatementDisplay.init();
        Score.init();


        Entity sky = new Entity("SKY");
        sky.addComponent(new ImageRenderComponent("RENDER", Images.SKY));
        sky.setRenderHeight(0.0f);

        Entity ground = new Entity("GROUND");
        ground.addComponent(new ImageRenderComponent("RENDER", Images.GROUND));
        ground.setRenderHeight(0.1f);

        Entity border = new Entity("BORDER");
        border.addComponent(new ImageRenderComponent("RENDER", Images.BORDER));
        border.setRenderHeight(0.2f);

        Entity gameTimer = new Entity("GAME_TIMER");
        gameTimer.setRenderHeight(4.0f);
        gameTimer.setPosition3f(new Vector3f(Game.GAME_DIMENSIONS.x - 30, 0f, 100));
        // The initial text is the full 60000ms, since gameTimeElapsed is still zero here.
        gameTimer.addComponent(new TextComponent("RENDER",Score.score.scoreFont, Color.blue, this.maxGameTime - this.gameTimeElapsed + "ms", TextComponent.DrawPos.TOPRIGHT));
        gameTimer.setVisible(true);

        this.addEntity(Player.player);
        this.addEntity(Enemy.enemy);
        this.addEntity(Aim.left);
        this.addEntity(Aim.right);
        this.addEntity(border);
        this.addEntity(sky);
        this.addEntity(ground);
        this.addEntity(Catapult.left);
        this.addEntity(Catapult.right);
        this.addEntity(StatementDisplay.positive);
        this.addEntity(StatementDisplay.neutral);
        this.addEntity(StatementDisplay.negative);
        this.addEntity(Countdown.countdown);
        this.addEntity(Score.score);
        this.addEntity(gameTimer);

        gameStage = GameStage.STAGE1;
        gameTimeElapsed = 0;
        stage1TimeElapsed = 0;
    }

    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
        super.render(container, game, g);
    }

    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {

        super.update(container, game, delta);

        // Once the clock reaches the limit, it is clamped to the limit, so the display reads 0ms
        // rather than a negative value. The score is frozen and the stage stays STAGE4 on every
        // later frame. Otherwise, after 15000 ms of play the timer reads 45000ms.
        gameTimeElapsed += delta;
        if(gameTimeElapsed >= this.maxGameTime) {
            Score.score.freeze();
            this.gameTimeElapsed = this.maxGameTime;
            this.gameStage = GameStage.STAGE4;
        }
        TextComponent t = (TextComponent) this.getEntity("GAME_TIMER").getComponent("RENDER");
        t.setText(this.maxGameTime - this.gameTimeElapsed + "ms");

        if(gameStage == GameStage.STAGE1) {
            stage1(container, game, delta);
        } else if(gameStage == GameStage.STAGE2) {
            stage2(container,game, delta);
        } else if(gameStage == GameStage.STAGE3) {
            stage3(container,game,delta);
        } else if(gameStage == GameStage.STAGE4) {
            stage4(container,game,delta);
        }

    }

    /**
     * Picks the panel by statement type and places it on the requested side; any type other than
     * POSITIVE or NEUTRAL uses the negative panel.
     */
    private void showStatement(Statements.Statement st, boolean left) {
        if(st.type == Statements.Type.POSITIVE)
            StatementDisplay.positive.show(left, st);
        else if(st.type == Statements.Type.NEUTRAL)
            StatementDisplay.neutral.show(left, st);
        else
            StatementDisplay.negative.show(left, st);
    }


    /**
     * Stage where we're spawning a new enemy and throw up a statement
     *
     * @param container
     * @param game
     * @param delta
     * @throws SlickException
     */
    public void stage1(GameContainer container, StateBasedGame game, int delta)  throws SlickException {
        // Respawns only when the enemy is dead, so a living enemy carries over into the next
        // round.
        if(!Enemy.enemy.isEnemyAlive) {
            Enemy.enemy.spawn();
        }
        // Runs once per round, because switchStage zeroes this timer; the block is skipped once a
        // nonzero delta has been added below.
        if(this.stage1TimeElapsed == 0) {
            Statements.Statement[] statements = Statements.next();
            showStatement(statements[0], true);
            showStatement(statements[1], false);
            isLeftSelected = statements[0].selected;
            stage1ShowingText = true;

            // The text stays up for 3000 to 3999 ms, since nextInt(1000) yields 0 to 999.
            stage1TimeDurationOfText = Game.random.nextInt(1000) + 3000;
        }

        stage1TimeElapsed += delta;

        if(stage1ShowingText) {
            // All three panels are hidden, not just the ones shown, because either side may have
            // used any of them.
            if(stage1TimeElapsed >=  stage1TimeDurationOfText) {
                StatementDisplay.positive.hide();
                StatementDisplay.neutral.hide();
                StatementDisplay.negative.hide();
                switchStage(GameStage.STAGE2);
            }
        }
    }

    /**
     * Stage where we're hooking up the catapult and giving the player 10 seconds to hustle over
     *
     * @param container
     * @param game
     * @param delta
     * @throws SlickException
     */
    public void stage2(GameContainer container, StateBasedGame game, int delta)  throws SlickException {
        // Setup on entry: loads the catapult on the selected side and starts the countdown.
        if(stage2TimeElapsed == 0) {
            if(isLeftSelected)
                Catapult.left.load();
            else
                Catapult.right.load();


            Countdown.countdown.start(10f, 0f, 10000);

        }

        stage2TimeElapsed += delta;
        Input in = container.getInput();

        // Only the shift key on the selected side counts, and pressing the other does nothing. The
        // stop and move repeat on every frame the key stays held.
        if(isLeftSelected && in.isKeyDown(Input.KEY_LSHIFT)) {
            Countdown.countdown.stop();
            Player.player.moveToCatapult(Catapult.left);
        } else if(!isLeftSelected && in.isKeyDown(Input.KEY_RSHIFT)) {
            Countdown.countdown.stop();
            Player.player.moveToCatapult(Catapult.right);
        }

    }

    /**
     * Stage where the player aims the catapult and shoots an enemy
     *
     * @param container
     * @param game
     * @param delta
     * @throws SlickException
     */
    public void stage3(GameContainer container, StateBasedGame game, int delta)  throws SlickException {
        Input in = container.getInput();

        // Shows the aim on the selected side whenever no aim is active, which also covers the
        // stage's first frame.
        if(!Aim.isAiming()) {
            if (isLeftSelected)
                Aim.left.show();
            else
                Aim.right.show();
        }

        // Space ends the stage: stopping the aim yields a target type, which is turned into a
        // point on or near the enemy.
        if(in.isKeyDown(Input.KEY_SPACE)) {
            // stage complete
            Aim.TargetType targetType;
            if (isLeftSelected)
                targetType = Aim.left.stop();
            else
                targetType = Aim.right.stop();

            Vector3f target;

            // MISS_HIGH uses the enemy's horizontal centre, 200 less than its y, at z 500. For
            // example, an enemy at x 300 with width 100 and y 150 gives (350, -50, 500). Any type
            // not matched below uses the centre at y plus height plus 50 and z plus 10.
            if(targetType == Aim.TargetType.MISS_HIGH)
                target = new Vector3f(Enemy.enemy.getPosition3f().x + Enemy.enemy.getWidth()/2f,Enemy.enemy.getPosition3f().y - 200f, 500f);
            else if(targetType == Aim.TargetType.HIT_HEAD)
                target = Enemy.enemy.getHeadTarget();
            else if(targetType == Aim.TargetType.HIT_BODY)
                target = Enemy.enemy.getBodyTarget();
            else if(targetType == Aim.TargetType.HIT_LEGS)
                target = Enemy.enemy.getLegsTarget();
            else
                target = new Vector3f(Enemy.enemy.getPosition3f().x + Enemy.enemy.getWidth()/2f,Enemy.enemy.getPosition3f().y + Enemy.enemy.getHeight()  + 50, Enemy.enemy.getPosition3f().z + 10f);

            if (isLeftSelected)
                Catapult.left.fire(targetType, target);
            else
                Catapult.right.fire(targetType, target);

            // Going back to STAGE1 zeroes its timer, so the next frame draws a fresh pair of
            // statements.
            Player.player.returnToCenter();

            switchStage(GameStage.STAGE1);
        }
    }

    /**
     * Runs every frame after time is up. Later calls find the keys already gone, so removeEntity
     * only rebuilds the sorted list. The background, player, score and timer stay.
     */
    public void stage4(GameContainer container, StateBasedGame game, int delta)  throws SlickException {
        // Game over

            removeEntity(Enemy.enemy);
            removeEntity(Catapult.right);
            removeEntity(Catapult.left);
            removeEntity(Countdown.countdown);
            removeEntity(Aim.left);
            removeEntity(Aim.right);
            removeEntity(StatementDisplay.positive);
            removeEntity(StatementDisplay.neutral);
            removeEntity(StatementDisplay.negative);
    }

    /**
     * Listener callback from Enemy: it respawns the enemy at once and adds Enemy.ScoreForKill
     * through addAndClear.
     */
    public void enemyKilled() {
        Enemy.enemy.spawn();
        Score.score.addAndClear(Enemy.ScoreForKill);
    }

    /**
     * STAGE4 is not handled here; update sets it directly when time runs out.
     */
    public void switchStage(GameStage to) {
        if(to == GameStage.STAGE1) {
            stage1TimeElapsed = 0;
            stage1ShowingText = false;
            gameStage = GameStage.STAGE1;
        } else if(to == GameStage.STAGE2) {
            stage2TimeElapsed = 0;
            gameStage = GameStage.STAGE2;
        } else if(to == GameStage.STAGE3) {
            stage3TimeElapsed = 0;
            gameStage = GameStage.STAGE3;
        }
    }
}
