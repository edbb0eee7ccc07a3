/*
 * Draws the enemy's animated sprite and then a red life bar above it. The bar's outline is the
 * enemy's width, and its fill is that width times current life over totalLife, both scaled by the
 * enemy's scale and the projection scale. The constructor takes the DEMONALL sheet and registers
 * WALKING and HIT animations, so Sprites.init must have run before one is made.
 */
package com.zenvono.psych.components.display;

import com.zenvono.psych.Projection;
import com.zenvono.psych.assets.images.Sprites;
import com.zenvono.psych.components.render.AnimatedSpriteComponent;
import com.zenvono.psych.entities.Entity;
import com.zenvono.psych.entities.actors.Enemy;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

public class EnemyRenderComponent extends AnimatedSpriteComponent {

    Enemy enemy;
	
	public EnemyRenderComponent() {
		super("ANIMATE",Sprites.DEMONALL);
	    addAnimation("WALKING", new int[]{0,0, 1,0, 2,0, 3, 0}, 1500);
	    addAnimation("HIT", new int[]{0,1, 1,1, 2, 1}, 300);
	}
	
	@Override
	public void setOwnerEntity(Entity owner) {
        // Only an Enemy can own this component, since render reads getCurrentLife and totalLife
        // through the Enemy-typed field.
        if (!(owner instanceof Enemy)) {
            throw new IllegalArgumentException("Enemy render component can only be owned by an Enemy");
        }

        super.setOwnerEntity(owner);
        enemy = (Enemy)owner;
	}
	
	@Override
	public void render(GameContainer gc, StateBasedGame sb, Graphics g)	throws SlickException
	{
		super.render(gc, sb, g);
		
		//life bar drawn just above the enemy, scaled by the projection
		float lifeBarWidth = enemy.getWidth();
	    float currentLife = enemy.getCurrentLife();
	    // Life is read as a share of totalLife (100), so 60 life fills 60% of the bar's width.
	    float percentLifeBarFilled = currentLife / enemy.totalLife;
	    
	    float lifeBarFilled = lifeBarWidth * percentLifeBarFilled;
	    float lifeBarHeight = 15;
	    
	    float width = lifeBarWidth * enemy.getScale() * enemy.getProjectionScale();
        float widthFilled = lifeBarFilled * enemy.getScale() * enemy.getProjectionScale();
        float height = lifeBarHeight * enemy.getScale() * enemy.getProjectionScale();
        
        Vector2f enemyPos = Projection.to2D(enemy.getPosition3f());

        float x = enemyPos.x;
        // The bar's bottom edge sits 5 unscaled pixels above the enemy's projected position; at a
        // combined scale of 1, the 15-high bar spans from y-20 to y-5.
        float y = enemyPos.y - 5 - height;
        
        Rectangle rectOut = new Rectangle(x, y, width, height);
        Rectangle rectIn = new Rectangle(x, y, widthFilled, height);
        
        Color origC = g.getColor();
        
        g.setColor(Color.red);
        // The fill is drawn before the outline so the darker border stays visible over it.
        g.fill(rectIn);
        
        g.setColor(Color.red.darker().darker());
        g.draw(rectOut);
        g.setColor(origC);
	}
}
