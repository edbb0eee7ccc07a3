/*
 * Draws a string at its owner's screen position, scaled by the owner's scale times the projection
 * scale and anchored by DrawPos. The text's width and height are measured with the current font
 * and cached. setText and setFont measure them again so the anchor offsets stay right. render
 * scales the Graphics, draws, then undoes the scaling.
 */
package com.zenvono.psych.components.display;

import com.zenvono.psych.components.render.RenderComponent;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class TextComponent extends RenderComponent
{
	private Font font;  
	private Color colour;
	private String text;
	private int textWidth, textHeight;
	private DrawPos drawPosition;
	
	public DrawPos getDrawPosition() {
		return drawPosition;
	}

	public void setDrawPosition(DrawPos drawPosition) {
		this.drawPosition = drawPosition;
	}

	public static enum DrawPos {
		TOPLEFT,TOPCENTER,TOPRIGHT, CENTER
	}
	
	public TextComponent(String id, Font font, Color colour, String text) {
		this(id, font, colour, text, DrawPos.TOPLEFT);
	}
	
	public TextComponent(String id, Font font, Color colour, String text, DrawPos drawPosition) {
		super(id);
		this.font=font;
		this.colour=colour;
		this.text=text;
		this.textWidth=font.getWidth(text);
		this.textHeight=font.getHeight(text);
		this.drawPosition=drawPosition;
	}
	
    @Override
    public void render(GameContainer gc, StateBasedGame sb, Graphics gr) throws SlickException {
    	Vector2f drawPos = new Vector2f();
    	Vector2f ownerPos = owner.getPosition();
    	
    	float ownerScale = owner.getScale();
    	float projectionScale = owner.getProjectionScale();
    	float scale =  ownerScale*projectionScale;
 
    	// Because drawing is scaled, the owner's position is divided by scale so the text still
    	// lands at that spot on screen, while the cached text sizes are used unscaled.
    	gr.scale(scale, scale);
    	if (getDrawPosition() == DrawPos.CENTER) {
            // The text is offset by half its width and height. At scale 2, text 100 wide starts 50
            // units left of ownerPos.x / 2 in scaled space.
            drawPos.set((ownerPos.x / scale) - textWidth / 2f, (ownerPos.y / scale) - textHeight / 2f);    
    	} else if (getDrawPosition() == DrawPos.TOPCENTER) {
    		drawPos.set((ownerPos.x / scale) - textWidth / 2f, (ownerPos.y / scale));    
    	} else if (getDrawPosition() == DrawPos.TOPRIGHT) {
    		// TOPRIGHT puts the text's right edge at the owner's x; TOPLEFT and a null
    		// drawPosition both fall to the last branch.
    		drawPos.set(ownerPos.x / scale - textWidth, ownerPos.y / scale);
    	} else {
    	    drawPos.set(ownerPos.x / scale, ownerPos.y / scale);    			
    	}
    	font.drawString(drawPos.x, drawPos.y, text, colour);
    	// Undoing the scale leaves the Graphics as it was for the next component to draw.
    	gr.scale(1/scale, 1/scale);
    }
    
	@Override
	public void update(GameContainer gc, StateBasedGame sb, int delta) throws SlickException
	{
		
		
	}

	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font = font;
		this.textWidth=font.getWidth(text);
		this.textHeight=font.getHeight(text);
	}

	public Color getColour()
	{
		return colour;
	}

	public void setColour(Color colour)
	{
		this.colour = colour;
	}

	public String getText()
	{
		return text;
	}

	/**
	 * CountdownComponent calls this on every update, and the remeasure keeps the CENTER, TOPCENTER
	 * and TOPRIGHT offsets matched to the new string.
	 */
	public void setText(String text)
	{
		this.text = text;
		this.textWidth=font.getWidth(text);
		this.textHeight=font.getHeight(text);
	}
}
