/*
 * Draws a vertical list of text items, each centred on its own line, and moves a highlighted
 * selection with the arrow keys. Pressing space asks the current state to switch to the selected
 * item's target state. Items are re-sorted by position after every add. The first add records the
 * owner's position as the top centre, so the component must be attached to an entity before
 * addMenuItem is called. render lays the items out downward from that point, and update uses
 * getNext and getPrevious, which wrap around at either end.
 */
package com.zenvono.psych.components.menu;

import com.zenvono.psych.Game;
import com.zenvono.psych.components.render.RenderComponent;
import com.zenvono.psych.states.BasicState;
import com.zenvono.psych.states.States;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class MenuComponent extends RenderComponent {

	private ArrayList<MenuItem> menuItems;

	private MenuItem selectedMenuItem, activatedMenuItem;
	private Font font;
	private Color colour, selected, activated;
	private float lineSpacing, selectBoxSpacing;
	/**
	 * Pixel width of the widest item text added so far, used to shift the owner's x so it marks
	 * the left edge of the widest line.
	 */
	private int longestTextWidth;
	/**
	 * Captured once from the owner on the first add, because addMenuItem later moves the owner and
	 * re-reading it would drift.
	 */
	private Vector2f centerTop;

	public static class MenuItem implements Comparable<MenuItem> {
		String text;
		int position;
		States state;

		public MenuItem(String text, int position, States state) {
			this.text = text;
			this.position = position;
			this.state = state;
		}

		public int compareTo(MenuItem o) {
			// Orders items by ascending position; equal positions compare as 0, and the stable
			// list sort keeps them in insertion order.
			return this.position - o.position;
		}
	}

	public MenuComponent(Font font, Color colour, Color selected,
			Color activated, float lineSpacing, float selectBoxSpacing) {
		super("MENU");

		menuItems = new ArrayList<MenuItem>();
		this.font = font;
		this.colour = colour;
		this.selected = selected;
		this.activated = activated;
		this.lineSpacing = lineSpacing;
		longestTextWidth = 0;
		this.selectBoxSpacing = selectBoxSpacing;
	}

	public void addMenuItem(String text, int position, States state) {
		if (centerTop == null) {
			centerTop = owner.getPosition();
		}

		menuItems.add(new MenuItem(text, position, state));
		int textWidth = font.getWidth(text);

		// Example: a widest text of 120 px and a centerTop.x of 400 put the owner at x = 340; the
		// halving is integer division.
		if (textWidth > longestTextWidth) {
			longestTextWidth = textWidth;
			owner.setPosition(new Vector2f(centerTop.x - longestTextWidth / 2,
					centerTop.y));
		}

		// Keeping the list sorted makes getNext and getPrevious step through items in display
		// order.
		Collections.sort(menuItems);
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sb, Graphics g)
			throws SlickException {

		float x = 0, y = centerTop.y;

		// The graphics font and colour are saved here and restored after the loop, so later
		// drawing is unaffected.
		Font originalF = g.getFont();
		Color originalC = g.getColor();

		g.setFont(font);

		Color c;
		for (MenuItem item : menuItems) {
			// MenuItem does not override equals, so these checks compare identity; the activated
			// colour wins over the selected one.
			if(item.equals(activatedMenuItem)) {
				c = activated;
			} else if(item.equals(selectedMenuItem)) {
				c = selected;
			} else {
				c = colour;
			}
			
			g.setColor(c);
			int textWidth = font.getWidth(item.text);
			int textHeight = font.getHeight(item.text);
			// Each line is centred on its own about centerTop.x, with textWidth / 2 truncated to
			// an int.
			x = centerTop.x - textWidth / 2;
			font.drawString(x, y, item.text, c);

			if (item.equals(selectedMenuItem)) {
				// The box is padded by selectBoxSpacing on every side of the text's measured
				// bounds.
				g.drawRect(x - selectBoxSpacing, y - selectBoxSpacing,
						textWidth + 2 * selectBoxSpacing, textHeight + 2
								* selectBoxSpacing);
			}

			// The next line starts below this one by the text height plus lineSpacing.
			y += font.getHeight(item.text) + lineSpacing;
		}

		g.setFont(originalF);
		g.setColor(originalC);
	}

	private MenuItem getNext() {
		// With no selection, the first item is chosen; on an empty menu get(0) throws
		// IndexOutOfBoundsException.
		if (selectedMenuItem == null) {
			return menuItems.get(0);
		}

		MenuItem next = null;
		Iterator<MenuItem> iter = menuItems.iterator();
		MenuItem current = null;

		while (next == null && iter.hasNext()) {
			current = iter.next();
			// The item after the selected one is taken; if the selected item is last, next stays
			// null and wraps to the first. Example: with A, B, C and C selected, the result is A.
			if (current.equals(selectedMenuItem) && iter.hasNext()) {
				next = iter.next();
			}
		}

		if (next == null) {
			next = menuItems.get(0);
		}

		return next;
	}

	private MenuItem getPrevious() {
		if (selectedMenuItem == null) {
			return menuItems.get(menuItems.size() - 1);
		}

		Iterator<MenuItem> iter = menuItems.iterator();
		MenuItem current = null;

		MenuItem previous = null;
		MenuItem previousIterVal = null;

		// previousIterVal trails the iterator by one item. A selected first item has no
		// predecessor, so the result wraps to the last item.
		while (previous == null && iter.hasNext()) {
			current = iter.next();
			if (current.equals(selectedMenuItem)) {
				if(previousIterVal == null) {
					previous = menuItems.get(menuItems.size() - 1);
				} else {
					previous = previousIterVal;
				}
			} 
			
			previousIterVal = current;
		}

		return previous;
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sb, int delta)
			throws SlickException {

		Input input = gc.getInput();

		// Only one key is acted on per update, and down takes priority over up and space.
		if (input.isKeyPressed(Input.KEY_DOWN)) {
			// scroll down
			selectedMenuItem = getNext();
		} else if (input.isKeyPressed(Input.KEY_UP)) {
			// scroll up
			selectedMenuItem = getPrevious();
		} else if (input.isKeyPressed(Input.KEY_SPACE)) {
			// Space does nothing until an item has been selected with the arrow keys.
			if (selectedMenuItem != null) {
				((BasicState) Game.get().getCurrentState())
						.switchState(selectedMenuItem.state);
			}
		}
	}
}
