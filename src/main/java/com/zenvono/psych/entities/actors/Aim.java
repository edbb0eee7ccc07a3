/*
 * Runs the timed aiming bars that stand on each side of the enemy and turn a stopped caret into a
 * hit zone. `show` starts the render component and makes the bar visible. `stop` reads the caret
 * as a fraction of the bar, maps it to a `TargetType` by bands down the bar's height, and hides
 * the bar. The bar's size, scale and position all follow `Enemy.enemy`, with 40 units of padding
 * above and below the enemy. For that reason `init` must run after the enemy exists, and it throws
 * if it does not.
 */
package com.zenvono.psych.entities.actors;

import com.zenvono.psych.components.display.AimRenderComponent;
import com.zenvono.psych.entities.Entity;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.SlickException;

public class Aim extends Entity
{
    public final boolean isLeft;
    public final float componentWidth = 20;
    public final float componentXSpacer = 15;
    public final float outOfBoundsSpace = 40;
    
    private AimRenderComponent aimRender;
    
    public static Aim left, right;
    
    public static enum TargetType {MISS_HIGH, MISS_LOW, HIT_HEAD, HIT_BODY, HIT_LEGS}

    private Aim(boolean isLeft) throws SlickException
    {
        super(isLeft ? "AIML" : "AIMR");
        
        this.isLeft = isLeft;
        
        aimRender = new AimRenderComponent();
        addComponent(aimRender);
        
        this.setRenderHeight(5);
        this.setVisible(false);
    }
    
    public void show()
    {
        aimRender.start();
        this.setVisible(true);
    }
    
    private boolean caretWithin(float caret, float startY, float finishY)
    {
        return startY <= caret && caret <= finishY;
    }
    
    public TargetType stop()
    {
        float caret = aimRender.stop();
        
        // The caret fraction is scaled by the padded height. With the enemy at height 232 the bar
        // is 312 tall, so a caret of 0.5 gives 156.
        float caretPosition = getHeight() * caret;
        
        TargetType target;
        
        // Each test below starts at `outOfBoundsSpace`, but earlier branches have already claimed
        // the lower values, so the tests act as stacked bands: 0–40 is a high miss, 40–82 head,
        // 82–151 body, 151–268 legs, and anything beyond is a low miss. Bounds are inclusive, so a
        // value of exactly 82 counts as head. The traced 156 lands in legs.
        if(caretWithin(caretPosition, 0, outOfBoundsSpace))
            target = TargetType.MISS_HIGH;
        else if(caretWithin(caretPosition, outOfBoundsSpace, outOfBoundsSpace + Enemy.enemy.getHeadHeight()))
            target = TargetType.HIT_HEAD;
        else if(caretWithin(caretPosition, outOfBoundsSpace, outOfBoundsSpace + Enemy.enemy.getHeadHeight() + Enemy.enemy.getBodyHeight()))
            target = TargetType.HIT_BODY;
        else if(caretWithin(caretPosition, outOfBoundsSpace, outOfBoundsSpace + Enemy.enemy.getHeadHeight() + Enemy.enemy.getBodyHeight() + Enemy.enemy.getLegHeight()))
            target = TargetType.HIT_LEGS;
        else
            target = TargetType.MISS_LOW;
        
        this.setVisible(false);
        
        return target;
    }
    
    @Override
    public float getProjectionScale()
    {
        return Enemy.enemy.getProjectionScale();
    }
    
    @Override
    public float getScale()
    {
        return Enemy.enemy.getScale();
    }
    
    @Override
    public float getHeight()
    {
        return Enemy.enemy.getHeight() + (outOfBoundsSpace * 2);
    }
    
    public float getHeightEnemy() {
        return Enemy.enemy.getHeight();
    }
    @Override
    public Vector3f getPosition3f()
    {
        Vector3f enemyPos = Enemy.enemy.getPosition3f();
        
        float widthScaled = (componentWidth * getScale() * getProjectionScale());
        
        // The left bar is shifted left by the spacer plus its scaled width, so its right edge sits
        // 15 units from the enemy. The right bar starts 15 units past the enemy's right edge. Y is
        // raised by the padding so the bar's top band lies above the enemy.
        return new Vector3f(isLeft ? enemyPos.x - componentXSpacer - widthScaled : enemyPos.x + Enemy.enemy.getWidth() + componentXSpacer, enemyPos.y - outOfBoundsSpace, enemyPos.z);
    }
    
    public static boolean isAiming()
    {
        // Reads both statics, so `init` must have been called first.
        return left.isVisible() || right.isVisible();
    }
    
    public static void init() throws SlickException
    {
        if(Enemy.enemy == null) throw new SlickException("Must be initialised after Enemy");
        
        left = new Aim(true);
        right = new Aim(false);
    }
}
