/*
 * Holds and draws the game score as floats: a running total and a multiplier. `add` scales points
 * by the multiplier; `addAndClear` does the same and then resets the multiplier to 1. `subtract`
 * never lets the total go below 0, and `addMultiplier` accumulates with a floor of 1. After
 * `freeze`, all four become no-ops; this class has no way to unfreeze. `update` rebuilds the text
 * every frame.
 */
package com.zenvono.psych.entities.actors;

import com.zenvono.psych.components.display.TextComponent;
import com.zenvono.psych.entities.Entity;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.ColorEffect;
import org.newdawn.slick.state.StateBasedGame;

public class Score extends Entity
{
    public static Score score;
    private boolean frozen = false;

    private TextComponent render;

    public final UnicodeFont scoreFont;

    private float current;
    private DecimalFormat format;
    private float multiplier;

    private Score() throws SlickException
    {
        super("SCORE");

        this.setRenderHeight(4);

        Font font = new Font("Monospaced", Font.BOLD, 18);
        scoreFont = new UnicodeFont(font);
        scoreFont.addAsciiGlyphs();
        scoreFont.getEffects().add(new ColorEffect(Color.WHITE));
        scoreFont.loadGlyphs();

        // Formatting 0 with %02d yields "##,##0.00", so a total of 1234.5 is shown as "1,234.50".
        String pattern = String.format("##,##0.%02d", 0);
        format = new DecimalFormat(pattern);

        current = 0;
        multiplier = 1;

        render = new TextComponent("RENDER", scoreFont, org.newdawn.slick.Color.red, getScoreText(), TextComponent.DrawPos.TOPLEFT);
        addComponent(render);

        this.setPosition3f(new Vector3f(30, 0, 100));

        this.setVisible(true);
    }

    public final String getScoreText()
    {
        // For example, this produces "SCORE: 1,234.50 [x 1.00]".
        return "SCORE: " + format.format(current) + " [x " + format.format(multiplier) + "]";
    }

    @Override
    public float getWidth()
    {
        // Width and height are measured from the current text, so they grow as the score grows.
        return render.getFont().getWidth(render.getText());
    }

    @Override
    public float getHeight()
    {
        return render.getFont().getHeight(render.getText());
    }

    public Vector3f getTargetPosition()
    {
        // Returns the centre of the drawn text; the countdown flies toward this point.
        return new Vector3f(getPosition3f().x + (getWidth() / 2), getPosition3f().y + (getHeight() / 2), getPosition3f().z);
    }

    @Override
    public void update(GameContainer gc, StateBasedGame sb, int delta) throws SlickException
    {
        super.update(gc, sb, delta);

        render.setText(getScoreText());
    }

    public void freeze()
    {
        frozen = true;
    }

    public void add(float score)
    {
        if(frozen) return;

        // For example, with a multiplier of 2.5, adding 500 raises the total by 1250.
        current += score * multiplier;
    }
    public void addAndClear(float score)
    {
        if(frozen) return;
        current += score * multiplier;
        multiplier = 1;

    }

    public void subtract(float loss)
    {
        if(frozen) return;

        current -= loss;
        if(current < 0) current = 0;
    }

    public void addMultiplier(float multiplier)
    {
        if(frozen) return;

        this.multiplier += multiplier;
        // The floor means a negative amount, such as −3 added to a multiplier of 1, leaves it at
        // 1.
        if(this.multiplier < 1) this.multiplier = 1;
    }

    public static void init() throws SlickException
    {
        score = new Score();
    }
}
