/*
 * Shows a large countdown number near the top centre of the screen and later turns its value into
 * a score multiplier. `start` resets scale and position, starts the `CountdownComponent` and makes
 * the text visible. `stop` ends the count and moves the text to the centre of the score display
 * over 1000 ms; `update` shrinks it by 1% each frame while it travels. On arrival, the countdown's
 * current value is added to the score multiplier and the text is hidden. `stop` therefore needs
 * `Score.score` to be initialised.
 */
package com.zenvono.psych.entities.actors;

import com.zenvono.psych.Game;
import com.zenvono.psych.components.actions.MovingComponent;
import com.zenvono.psych.components.display.CountdownComponent;
import com.zenvono.psych.components.display.TextComponent;
import com.zenvono.psych.entities.Entity;

import java.awt.Font;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.OutlineWobbleEffect;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class Countdown extends Entity
{
    public static Countdown countdown;

    public final CountdownComponent countdownComponent;
    public final MovingComponent movingComponent;
    private boolean movingToScore;

    private Countdown() throws SlickException
    {
        super("COUNTDOWN");

        this.setRenderHeight(5);

        // The font is built once here. `loadGlyphs` must run after the glyphs and effect are
        // added, or they will not be rendered.
        Font font = new Font("Monospaced", Font.BOLD, 52);
        UnicodeFont countdownFont = new UnicodeFont(font);
        countdownFont.getEffects().add(new OutlineWobbleEffect());
        countdownFont.addAsciiGlyphs();
        countdownFont.loadGlyphs();

        Color overlayColor = new Color(255,255,255,255);

        countdownComponent = new CountdownComponent("RENDER", countdownFont, overlayColor, 2);
        countdownComponent.setDrawPosition(TextComponent.DrawPos.TOPCENTER);

        movingComponent = new MovingComponent("MOVEMENT");
        addComponent(movingComponent);

        addComponent(countdownComponent);

        setVisible(false);
    }

    public void start(float start, float target, int totalTimeMs)
    {
        start(start, target, totalTimeMs, null);
    }

    public void start(float start, float target, int totalTimeMs, CountdownComponent.Listener listener)
    {
        // Clearing the flag stops any shrinking left over from an earlier fly-out when the
        // countdown is restarted mid-flight.
        movingToScore = false;
        this.setScale(1);
        // Places the text at the horizontal centre, 50 units from the top, at full size.
        this.setPosition(new Vector2f(Game.GAME_DIMENSIONS.x / 2, 50));
        countdownComponent.start(start, target, totalTimeMs, listener);

        setVisible(true);
    }

    public float getCurrent()
    {
        return countdownComponent.current;
    }

    public void stop()
    {
        countdownComponent.stop();
        movingToScore = true;

        Vector3f scoreTarget = Score.score.getTargetPosition();

        // The target is the score text's centre, as measured at the moment `stop` is called.
        movingComponent.start(new Vector3f(scoreTarget.x, scoreTarget.y, scoreTarget.z), 1000, new MovingComponent.Listener() {
            @Override
            public void startedMoving(MovingComponent component, Vector3f initPosition, Vector3f target) {}

            @Override
            public void targetReached(MovingComponent component, Vector3f target)
            {
                movingToScore = false;
                // The value is read on arrival. `Score.addMultiplier` does nothing while the score
                // is frozen, and otherwise never lets the multiplier drop below 1.
                Score.score.addMultiplier(getCurrent());
                Countdown.this.setVisible(false);
            }

            @Override
            public void stoppedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target) {}

            @Override
            public void resumedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target) {}
        });
    }

    @Override
    public void update(GameContainer gc, StateBasedGame sb, int delta) throws SlickException
    {
        super.update(gc, sb, delta);

        if(movingToScore)
        {
            // The shrink is applied per frame rather than per millisecond. After 60 updates the
            // scale is about 0.99^60 ≈ 0.55.
            this.setScale(this.getScale() * 0.99f);
        }
    }

    public static void init() throws SlickException
    {
        countdown = new Countdown();
    }
}
