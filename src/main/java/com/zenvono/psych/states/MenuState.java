/*
 * Menu screen built once in init. It holds a single entity, positioned at half the game width and
 * y 20, carrying a menu component drawn with a bold 20-point font with a white colour effect. The
 * first item leads to the main state and the other two lead to the menu state.
 */
package com.zenvono.psych.states;

import com.zenvono.psych.Game;
import com.zenvono.psych.components.menu.MenuComponent;
import com.zenvono.psych.entities.Entity;

import java.awt.Font;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.ColorEffect;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class MenuState  extends BasicState{

    public int getID() { return States.MENU.id;	}

    public void init(GameContainer container, StateBasedGame game)
            throws SlickException {

        Entity menu = new Entity("MENU");
        menu.setRenderHeight(0.1f);
        menu.setPosition(new Vector2f(Game.GAME_DIMENSIONS.x/2f,20f));
        Font f = new Font("Arial", Font.BOLD,20);
        UnicodeFont uf = new UnicodeFont(f);
        uf.addAsciiGlyphs();
        uf.getEffects().add(new ColorEffect(java.awt.Color.WHITE));
        uf.loadGlyphs();
        MenuComponent mc = new MenuComponent(uf, org.newdawn.slick.Color.white, org.newdawn.slick.Color.blue, org.newdawn.slick.Color.red, 10f,5f);
        menu.addComponent(mc);
        mc.addMenuItem("Play Game", 0, States.MAIN);
        mc.addMenuItem("About", 1, States.MENU);
        mc.addMenuItem("Credits", 2, States.MENU);

        this.addEntity(menu);
    }

    /**
     * Adds nothing to the base update, which updates the menu entity each frame.
     */
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
        super.update(container, game, delta);
    }
}
