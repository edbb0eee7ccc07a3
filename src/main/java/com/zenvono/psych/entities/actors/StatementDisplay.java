/*
 * Provides three shared statement panels, one each for positive, neutral and negative statements,
 * each drawn by a text-and-image render component with a differently coloured image. init must run
 * once before use: it builds the three static panels, all hidden, and then loads the shared bold
 * 20-point font with its ASCII glyphs. The main state calls show to put a panel on the left or
 * right side with a statement's text, and hide to clear it between rounds.
 */
package com.zenvono.psych.entities.actors;

import com.zenvono.psych.Statements;
import com.zenvono.psych.assets.images.Images;
import com.zenvono.psych.components.render.TextAndImageRenderComponent;
import com.zenvono.psych.entities.Entity;

import java.awt.Font;

import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.ColorEffect;
import org.newdawn.slick.geom.Vector2f;

public class StatementDisplay extends Entity{
    public static enum Type {
        POSITIVE("POSITIVE"),
        NEUTRAL("NEUTRAL"),
        NEGATIVE("NEGATIVE"),
        ;
        public String entityId;
        Type(String entityId) {
            this.entityId = entityId;
        }
    }

    public Type type;
    public static UnicodeFont statementFont;

    public TextAndImageRenderComponent render;
    public boolean selected;

    public static StatementDisplay positive;
    public static StatementDisplay neutral;
    public static StatementDisplay negative;

    /**
     * Private, so init is the only place the three panels are created; any type other than
     * POSITIVE or NEUTRAL falls through to the red image.
     */
    private StatementDisplay(Type type) throws SlickException {
        super(type.entityId);

        if(type == Type.POSITIVE)
            render = new TextAndImageRenderComponent("RENDER", Images.GREEN);
        else if(type == Type.NEUTRAL)
            render = new TextAndImageRenderComponent("RENDER", Images.BLUE);
        else
            render = new TextAndImageRenderComponent("RENDER", Images.RED);

        addComponent(render);
        setVisible(false);
        setRenderHeight(1.0f);

    }

    /**
     * Needs init to have loaded statementFont first; the left slot is at x 50 and the right at x
     * 500, both at y 200, and the text offset (25, 50) goes to the render component.
     */
    public void show(boolean left, Statements.Statement statement) {
        if(left)
            setPosition(new Vector2f(50f,200f));
        else
            setPosition(new Vector2f(500f,200f));

        setVisible(true);
        this.selected = statement.selected;

        render.setText(statement.text, Color.black, statementFont, new Vector2f(25f, 50f));

    }

    public void hide() {
        setVisible(false);
        this.selected = false;
    }

    public static void init() throws SlickException {
        positive = new StatementDisplay(Type.POSITIVE);
        negative = new StatementDisplay(Type.NEGATIVE);
        neutral = new StatementDisplay(Type.NEUTRAL);

        Font awtFont = new Font("Arial", Font.BOLD, 20);
        statementFont = new UnicodeFont(awtFont);
        statementFont.addAsciiGlyphs();
        statementFont.getEffects().add(new ColorEffect(java.awt.Color.WHITE));
        statementFont.loadGlyphs();
    }

}
