/*
 * Draws the image as its parent does, then draws a text label whose centre sits at
 * textCenterPosition, measured from the owner's position. The label's top-left offset is computed
 * from the font's measured width and height only in the constructor and in setText. To stay
 * centred, text, font and centre must be changed through setText. Example: a 100 × 20 label
 * centred at (50, 10) gets the offset (0, 0).
 */
package com.zenvono.psych.components.render;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class TextAndImageRenderComponent extends ImageRenderComponent {

	String text;
	Color colour;
	Font font;
	Vector2f textCenterPosition;
	Vector2f textTopLeft;
	
	int textWidth, textHeight;
	
	public TextAndImageRenderComponent(String id, Image image) {
		// Defaults to empty black text in a bold 20-point Verdana UnicodeFont centred on the
		// owner's position.
		this(id, image, "", Color.black, new UnicodeFont(new java.awt.Font("Verdana", java.awt.Font.BOLD,20)), new Vector2f(0,0));
	}
	
	public TextAndImageRenderComponent(String id, Image image,
			String text, Color colour, Font font, Vector2f textCenterPosition) {
		super(id, image);
		this.text = text;
		this.colour = colour;
		this.font = font;
		this.textCenterPosition = textCenterPosition;
		
		textWidth = font.getWidth(text);
		textHeight = font.getHeight(text);
		
		textTopLeft = new Vector2f(textCenterPosition.x - textWidth/2.0f, textCenterPosition.y - textHeight/2.0f);
	}

	public void setText(String text, Color colour, Font font, Vector2f textCenterPosition) {
		this.text = text;
		this.colour = colour;
		this.font = font;
		this.textCenterPosition = textCenterPosition;
		
		textWidth = font.getWidth(text);
		textHeight = font.getHeight(text);
		
		textTopLeft = new Vector2f(textCenterPosition.x - textWidth/2.0f, textCenterPosition.y - textHeight/2.0f);
	}
	
	@Override
	public void render(GameContainer gc, StateBasedGame sb, Graphics g)
			throws SlickException {
		super.render(gc, sb, g);
		
		Vector2f ownerPos = owner.getPosition();
		// The offset is added to the owner's position on each render, so the label moves with the
		// owner but is not scaled with it.
		Vector2f textPos = new Vector2f(ownerPos.x + textTopLeft.x, ownerPos.y + textTopLeft.y);
		
		font.drawString(textPos.x, textPos.y, text, colour);
	}
}
