/*
 * Controls the single enemy, which walks from the back (y 100, z 500) toward the front (y 200, z
 * 100) over 20 s. `hit`, reached through catapult shots, adds zone-based score, pushes the enemy
 * back by a share of that range, plays HIT and then resumes walking. It also takes life away; at
 * zero it stops movement and notifies the listener, which is `MainState`. Each `update` drains
 * score in proportion to how far the current move has progressed. The class shares `Score.score`,
 * which must exist before any hit or update.
 */
package com.zenvono.psych.entities.actors;

import com.zenvono.psych.Game;
import com.zenvono.psych.components.actions.MovingComponent;
import com.zenvono.psych.components.display.EnemyRenderComponent;
import com.zenvono.psych.components.render.AnimatedSpriteComponent;
import com.zenvono.psych.entities.Entity;
import com.zenvono.psych.states.MainState;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public class Enemy extends Entity
{
    public static float ScoreForKill = 10000, ScoreForHead = 500, ScoreForBody = 250, ScoreForLegs = 100;

    /**
     * This is the drain rate in score per millisecond when the current move is fully travelled.
     */
    float scoreRemovalPerMsAtMax = 10;

    float percentKnockBackHead = 0.2f;
    float percentKnockBackBody = 0.1f;
    float percentKnockBackLegs = 0.05f;

    //Y: high values are far front; Z: low values are far front (approaching screen)
    private float maxY = 200, minY = 100, maxZ = 500, minZ = 100;

    public static Enemy enemy;

    public final AnimatedSpriteComponent animation;
    public final MovingComponent movement;

    public boolean isEnemyAlive;

    private EnemyListener listener;

    private float currentLife;
    public final float totalLife = 100;
    public float getCurrentLife() {
        return currentLife;
    }
    public static interface EnemyListener
    {
        public abstract void enemyKilled();
    }

    private Enemy(EnemyListener listener) throws SlickException
    {
        super("ENEMY");

        //initial sprite dimensions
        this.setWidth(180);
        this.setHeight(232);
        this.listener = listener;


        animation = new EnemyRenderComponent();
        addComponent(animation);


        movement = new MovingComponent("MOVEMENT");
        addComponent(movement);

        setVisible(false);
        setRenderHeight(0.15f);
        currentLife = totalLife;
    }

    public Vector3f getHeadTarget()
    {
        // The head aim point is centred horizontally and sits 10 units below the top.
        return new Vector3f(getPosition3f().x + (getWidth() / 2), getPosition3f().y + 10, getPosition3f().z);
    }

    /**
     * These fixed heights sum to 228 and set the hit bands in `Aim.stop`; they do not change with
     * scale.
     */
    public float getHeadHeight()
    {
        return 42;
    }
    public float getBodyHeight()
    {
        return 69;
    }
    public float getLegHeight()
    {
        return 117;
    }

    public Vector3f getBodyTarget()
    {
        return new Vector3f(getPosition3f().x + (getWidth() / 2), getPosition3f().y + ((getHeight() / 2) - 40), getPosition3f().z);
    }
    public Vector3f getLegsTarget()
    {
        return new Vector3f(getPosition3f().x + (getWidth() / 2), getPosition3f().y + (getHeight() - 40), getPosition3f().z);
    }

    public void spawn() {
        animation.animate("WALKING", true);
        // Subtracting 90, which is half the 180 width, centres the sprite. The walk starts at the
        // far-back corner of the range.
        setPosition3f(new Vector3f((Game.GAME_DIMENSIONS.x / 2) - 90, minY, maxZ));
        setVisible(true);
        // The same 20000 ms duration is passed whether the walk starts fresh or resumes part way.
        movement.start(new Vector3f((Game.GAME_DIMENSIONS.x / 2) - 90, maxY, minZ), 20000);

        isEnemyAlive = true;
        currentLife = totalLife;
    }

    public void resumeWalking() {
        animation.animate("WALKING", true);
        this.setVisible(true);
        movement.start(new Vector3f((Game.GAME_DIMENSIONS.x / 2) - 90, maxY, minZ), 20000);

        isEnemyAlive = true;
    }

    public void hit(Aim.TargetType targetType)
    {
        float percentKnockBack = 0;
        if(targetType == Aim.TargetType.HIT_HEAD) {
            percentKnockBack = percentKnockBackHead;

            Score.score.add(ScoreForHead);
        } else if(targetType == Aim.TargetType.HIT_BODY) {
            percentKnockBack = percentKnockBackBody;

            Score.score.add(ScoreForBody);
        } else {
            percentKnockBack = percentKnockBackLegs;

            Score.score.add(ScoreForLegs);
        }

        float currentZ = getPosition3f().z;
        // The knockback moves away from the front by a share of each range. For example, a head
        // hit at z 300, y 150 gives z 300+400×0.2=380 and y 150−100×0.2=130. Results are clamped
        // to the far-back limits.
        float z = currentZ + (((maxZ - minZ) * percentKnockBack));

        if(z > maxZ) z = maxZ;

        float currentY = getPosition3f().y;
        float y = currentY - (((maxY - minY) * percentKnockBack));
        if(y < minY) y = minY;

        Vector3f target = new Vector3f(getPosition3f().x, y, z);

        // The walk is stopped first so the knockback move replaces it.
        movement.stop();
        animation.animate("HIT", true);
        movement.start(target, 500, new MovingComponent.Listener()
        {
            @Override
            public void startedMoving(MovingComponent component, Vector3f initPosition, Vector3f target) {}

            @Override
            public void targetReached(MovingComponent component, Vector3f target)
            {
                // After a knockback the walk restarts toward the front; `resumeWalking` leaves
                // life unchanged.
                resumeWalking();
            }

            @Override
            public void stoppedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target) {}

            @Override
            public void resumedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target) {}
        });

        //reduce life
        if(targetType == Aim.TargetType.HIT_HEAD) {
            // Starting from 100 life, it takes 4 head hits, 10 body hits or 20 leg hits to kill.
            currentLife -= 25;
        }else if(targetType == Aim.TargetType.HIT_BODY) {
            currentLife -= 10;
        } else {
            currentLife -= 5;
        }

        if(currentLife <= 0) {
            currentLife = 0;
            // This stops the knockback move started above, so its `targetReached` callback that
            // would resume walking is not expected to run.
            movement.stop();
            listener.enemyKilled();
        }
    }

    public static void init() throws SlickException
    {
        // `MainState` acts as the kill listener, so its instance must be available here.
        enemy = new Enemy(MainState.get());
    }

    @Override
    public void update(GameContainer gc, StateBasedGame sb, int delta) throws SlickException
    {
        super.update(gc, sb, delta);

        float travelled = movement.getProportionTravelled();

        // For example, at half the path travelled with a 16 ms frame, 10×0.5×16=80 is removed.
        // `Score` keeps the total at or above 0.
        Score.score.subtract(scoreRemovalPerMsAtMax * travelled * delta);
    }
}
