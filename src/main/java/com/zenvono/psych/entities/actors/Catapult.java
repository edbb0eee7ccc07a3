/*
 * Drives the two catapults, each pairing a sprite animation with a `FireComponent`. `load` shows
 * the loaded frame. `fire` plays the one-shot FIRING animation; when it finishes, `AnimListener`
 * re-enables the fire component, launches a shot at the target over 500 ms and returns the sprite
 * to its resting frame. When the shot reaches its target, `FireListener` applies the hit zone to
 * the enemy unless the aim missed. The left and right catapults use mirrored frames and positions.
 */
package com.zenvono.psych.entities.actors;

import com.zenvono.psych.Game;
import com.zenvono.psych.assets.images.Sprites;
import com.zenvono.psych.components.actions.FireComponent;
import com.zenvono.psych.components.render.AnimatedSpriteComponent;
import com.zenvono.psych.entities.Entity;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;

public class Catapult extends Entity
{
    public final boolean isLeft;
    public final FireComponent fire;
    public final AnimatedSpriteComponent animation;

    public static Catapult left, right;

    public static String CATAPULT_LEFT_KEY = "CATAPULTL", CATAPULT_RIGHT_KEY = "CATAPULTR";


    private class FireListener implements FireComponent.Listener
    {
        Aim.TargetType targetType;


        FireListener(Aim.TargetType targetType)
        {
            this.targetType = targetType;
        }

        @Override
        public void targetReached(FireComponent component, Vector3f targetPosition)
        {
            // Misses must be filtered here, because `Enemy.hit` treats any type that is not head
            // or body as a legs hit.
            if(targetType != Aim.TargetType.MISS_HIGH && targetType != Aim.TargetType.MISS_LOW) {
                Enemy.enemy.hit(targetType);
            }
        }
    }

    private class AnimListener implements AnimatedSpriteComponent.AnimationListener
    {
            private Vector3f target;
            private Aim.TargetType targetType;

            public AnimListener(Aim.TargetType targetType, Vector3f target) {
                this.target = target;
                this.targetType = targetType;
            }

            @Override
            public void animationStopped(AnimatedSpriteComponent spritesC, String animationKey) {
            }

            @Override
            public void animationFinished(AnimatedSpriteComponent spritesC, String animationKey) {
                // The component is marked fireable right before each shot, and only after the
                // firing animation has completed.
                fire.setFireable(true);

                try {
                    fire.fire(target, 500, new Catapult.FireListener(targetType));
                } catch (SlickException ex) {
                    // A failed shot is only logged; the resting frame below is still restored.
                    Game.out("Firing failed");
                }

                if(isLeft) {
                    // These resting frames, (0,0) on the left and (3,0) on the right, match the
                    // ones set in the constructor. `load` uses frames 1 and 2 instead.
                    animation.changeImage(0, 0);


                } else {
                    animation.changeImage(3, 0);
                }

            }
    }


    private Catapult(boolean isLeft) throws SlickException
    {
        super(isLeft ? CATAPULT_LEFT_KEY : CATAPULT_RIGHT_KEY);

        this.isLeft = isLeft;

        this.setScale(2);

        if(isLeft) {
            fire = new FireComponent(new Vector3f(15, 0, 0));

            animation = new AnimatedSpriteComponent("ANIMATE",  Sprites.CATAPULTLEFT);
            // Frames are given as column,row pairs, as in the `changeImage` calls. The left
            // catapult steps through columns 1→2→3 in 600 ms, and the right one mirrors this with
            // 2→1→0.
            animation.addAnimation("FIRING", new int[]{1, 0, 2, 0, 3, 0}, 600);
            animation.changeImage(0, 0);

            // The left catapult sits at x 0 and the right at x 480, both at y 280.
            this.setPosition(new Vector2f(0, 280));
        } else {
            fire = new FireComponent(new Vector3f(45, 0, 0));

            animation = new AnimatedSpriteComponent("ANIMATE",  Sprites.CATAPULTRIGHT);
            animation.addAnimation("FIRING", new int[]{2, 0, 1, 0, 0, 0}, 600);
            animation.changeImage(3, 0);
            this.setPosition(new Vector2f(480, 280));
        }

        this.addComponent(animation);
        this.addComponent(fire);

        this.setRenderHeight(0.3f);
    }

    public void load()
    {
        if(isLeft) {
            animation.changeImage(1, 0);
        } else {
            animation.changeImage(2, 0);
        }
    }

    public void fire(Aim.TargetType targetType, Vector3f target)
    {
        // The animation plays once. A fresh listener captures this shot's target and zone, so each
        // shot keeps its own data.
        animation.animate("FIRING", false, new AnimListener(targetType, target));
    }

    public static void init() throws SlickException
    {
        left = new Catapult(true);
        right = new Catapult(false);
    }
}
