/*
 * Draws an aiming gauge for an Aim entity, with a caret that sweeps up and down it. The bar is
 * filled orange and the part matching the enemy's height is filled blue. The enemy's head, body
 * and leg zones are outlined in red, all sized from Enemy.enemy and scaled like the Aim. start
 * sends the caret from the top, update moves it, and stop freezes it and returns where it stopped
 * as a fraction of the bar's height.
 */
package com.zenvono.psych.components.display;

import com.zenvono.psych.Projection;
import com.zenvono.psych.components.render.RenderComponent;
import com.zenvono.psych.entities.Entity;
import com.zenvono.psych.entities.actors.Aim;
import com.zenvono.psych.entities.actors.Enemy;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class AimRenderComponent extends RenderComponent
{
	Aim aim;
	/**
	 * Pixels the caret sticks out past the bar, toward the left when aim.isLeft and to the right
	 * otherwise.
	 */
	float caretProtusion = 10;
	float caretHeight = 3;
	float caretPosition;
	float speed;
	boolean down;
	boolean aiming;
	
	public AimRenderComponent() {
		super("RENDER");
	};
	
	@Override
	public void setOwnerEntity(Entity owner) {
        if (!(owner instanceof Aim)) {
            throw new IllegalArgumentException("Aim render component can only be owned by an Aim");
        }

        super.setOwnerEntity(owner);
        aim = (Aim)owner;
        caretPosition = 0;
        down = true;
        // At 0.001 per ms the caret covers the full bar in 1000 ms each way.
        speed = 0.001f;
	}
	
	@Override
	public void render(GameContainer gc, StateBasedGame sb, Graphics g) throws SlickException {
        Vector3f position = aim.getPosition3f();
	    Vector2f pos2d = Projection.to2D(position);

        // Every size is multiplied by both the projection scale and the Aim's own scale, so the
        // gauge and its enemy zones shrink and grow together.
        float widthScaled = aim.componentWidth * aim.getProjectionScale() * aim.getScale();
        float heightScaled = aim.getHeight() * aim.getProjectionScale() * aim.getScale();
        // caretPosition 0 puts the caret at the bar's top and 1 at its bottom, since screen y
        // grows downward.
        float caretY = heightScaled * caretPosition;
        
        //Rectangle that contains the length of the enemy that needs to be out of bounds but without ball stats
        float outOfBoundsScaled = aim.outOfBoundsSpace * aim.getProjectionScale() * aim.getScale();
        // render needs Enemy.enemy to be set, as every zone height is read from it.
        float heightEnemyScaled = Enemy.enemy.getHeight() * aim.getProjectionScale() * aim.getScale();
        
        //Rectangle that contains the length of the enemy that hit the head of the enemy
        float heightEnemyHeadScaled = Enemy.enemy.getHeadHeight() * aim.getProjectionScale() * aim.getScale();
        float heightEnemyBodyScaled = Enemy.enemy.getBodyHeight() * aim.getProjectionScale() * aim.getScale();
        float heightEnemyLegsScaled = Enemy.enemy.getLegHeight() * aim.getProjectionScale() * aim.getScale();
        
        Rectangle outer = new Rectangle(pos2d.x,pos2d.y,widthScaled,heightScaled);
        // The enemy zones start outOfBoundsSpace units below the top of the bar. Head, body and
        // legs are stacked, each offset by the heights above it.
        Rectangle inner = new Rectangle(pos2d.x,pos2d.y + outOfBoundsScaled,widthScaled,heightEnemyScaled);
        Rectangle head = new Rectangle(pos2d.x,pos2d.y + outOfBoundsScaled,widthScaled,heightEnemyHeadScaled);
        Rectangle body = new Rectangle(pos2d.x,pos2d.y + outOfBoundsScaled + heightEnemyHeadScaled,widthScaled,heightEnemyBodyScaled);
        Rectangle legs = new Rectangle(pos2d.x,pos2d.y + outOfBoundsScaled + heightEnemyHeadScaled + heightEnemyBodyScaled, widthScaled,heightEnemyLegsScaled);
                               
        Rectangle caret = new Rectangle(aim.isLeft ? pos2d.x - caretProtusion : pos2d.x, pos2d.y + caretY, widthScaled + caretProtusion, caretHeight);

        // The original colour is put back at the end so later drawing is not tinted.
        Color origC = g.getColor();
        g.setColor(Color.orange);
        g.fill(outer);
        
        g.setColor(Color.blue);
        g.fill(inner);
        
        g.setColor(Color.blue.darker());
        g.draw(outer);
                    
        g.setColor(Color.red);
        g.draw(head);

        g.draw(body);
        
        g.draw(legs);
        
        g.setColor(Color.green.darker());
        g.fill(caret);
        
        g.setColor(origC);
    }
	
	public void start()
	{
		caretPosition = 0;
		down = true;
		aiming = true;
	}
	
	public float stop()
	{
		aiming = false;
		return this.caretPosition;
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sb, int delta) throws SlickException
	{
		if(!aiming) return;
		
		if(down)
		{
			// A 16 ms frame adds 0.016; from 0.99 that passes 1, so the caret is clamped to 1 and
			// turns back up.
			caretPosition += delta * speed;
			
			if(caretPosition >= 1)
			{
				caretPosition = 1;
				down = false;
			}
		}
		else
		{
			caretPosition -= delta * speed;
			
			if(caretPosition <= 0)
			{
				caretPosition = 0;
				down = true;
			}
		}
	}
}
