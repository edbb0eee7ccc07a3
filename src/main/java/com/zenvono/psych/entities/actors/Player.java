/*
 * Moves the player sprite between the screen centre and a catapult. `moveToCatapult` plays a
 * one-shot turn; when the turn ends, a looping run starts and the player moves to the catapult
 * over 1000 ms. Arrival switches `MainState` to STAGE3 and shows the standing frame.
 * `returnToCenter` turns the other way, chosen by `onLeft`, then runs back to the centre and
 * resets the frame on arrival. `onLeft` is the only state shared between the two trips.
 */
package com.zenvono.psych.entities.actors;

import com.zenvono.psych.Game;
import com.zenvono.psych.assets.images.Sprites;
import com.zenvono.psych.components.actions.MovingComponent;
import com.zenvono.psych.components.render.AnimatedSpriteComponent;
import com.zenvono.psych.entities.Entity;
import com.zenvono.psych.states.MainState;

import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;

public class Player extends Entity
{
    public static Player player;

    public final AnimatedSpriteComponent animation;

    public final MovingComponent movement = new MovingComponent("MOVEMENT");
    private boolean onLeft;


    public class MovingToCatapultListener implements MovingComponent.Listener
    {

        @Override
        public void startedMoving(MovingComponent component, Vector3f initPosition, Vector3f target)
        {

        }

        @Override
        public void targetReached(MovingComponent component, Vector3f target)
        {
            MainState.get().switchStage(MainState.GameStage.STAGE3);
            animation.changeImage(0, 0);

        }

        @Override
        public void stoppedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target)
        {

        }

        @Override
        public void resumedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target)
        {

        }
    }

    public class MovingFromCatapultListener implements MovingComponent.Listener
    {

        @Override
        public void startedMoving(MovingComponent component, Vector3f initPosition, Vector3f target)
        {

        }

        @Override
        public void targetReached(MovingComponent component, Vector3f target)
        {
            animation.changeImage(0,0);
        }

        @Override
        public void stoppedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target)
        {

        }

        @Override
        public void resumedMoving(MovingComponent component, Vector3f initPosition, Vector3f currentPosition, Vector3f target)
        {

        }
    }

    public final MovingToCatapultListener movingToCatapultListener;



    private Player() throws SlickException
    {
        super("PLAYER");

        this.setScale(2);

        animation = new AnimatedSpriteComponent("RENDER", Sprites.PLAYER);
        addComponent(animation);

        // Frames are column,row pairs: row 0 holds the left-facing frames and row 1 the
        // right-facing ones. Runs loop over 2000 ms and turns take 300 ms.
        animation.addAnimation("TURNLEFT", new int[]{0, 0, 1, 0, 2, 0}, 300);
        animation.addAnimation("RUNLEFT", new int[]{2, 0, 3, 0, 4, 0, 3, 0}, 2000);
        animation.addAnimation("TURNRIGHT", new int[]{0, 1, 1, 1, 2, 1}, 300);
        animation.addAnimation("RUNRIGHT", new int[]{2, 1, 3, 1, 4, 1, 3, 1}, 2000);


        addComponent(movement);

        // Starts horizontally centred, 74 units above the bottom edge.
        this.setPosition(new Vector2f(Game.GAME_DIMENSIONS.x / 2 - 24, Game.GAME_DIMENSIONS.y - 64 - 10));
        this.setRenderHeight(0.4f);

        // One listener instance is reused for every trip out, while each trip back creates its
        // own.
        movingToCatapultListener = new MovingToCatapultListener();



        animation.changeImage(0, 0);
    }


    public class TurnToCatapultListener implements AnimatedSpriteComponent.AnimationListener
    {
        Catapult catapult;

        TurnToCatapultListener(Catapult c)
        {
            catapult = c;
        }

        @Override
        public void animationStopped(AnimatedSpriteComponent spritesC, String animationKey) {}

        @Override
        public void animationFinished(AnimatedSpriteComponent spritesC, String animationKey)
        {
            animation.animate(catapult.isLeft ? "RUNLEFT" : "RUNRIGHT", true);

            // `onLeft` changes only once the turn toward a catapult has finished.
            onLeft = catapult.isLeft;

            // The left catapult sits at x 0, so the player stops at x 72. For the right catapult,
            // the player stops at its x, which is 480. Y and z are kept unchanged.
            movement.start(new Vector3f((catapult.isLeft ? catapult.getPosition().x + 72 : catapult.getPosition().x), getPosition3f().y, getPosition3f().z), 1000, movingToCatapultListener);
        }
    }

    public class TurnFromCatapultListener implements AnimatedSpriteComponent.AnimationListener
    {
        public TurnFromCatapultListener()
        {
        }

        @Override
        public void animationStopped(AnimatedSpriteComponent spritesC, String animationKey) {}

        @Override
        public void animationFinished(AnimatedSpriteComponent spritesC, String animationKey)
        {
            animation.animate(onLeft ? "RUNRIGHT" : "RUNLEFT", true);

            // The return trip moves horizontally only, back to the centre.
            movement.start(new Vector3f(Game.GAME_DIMENSIONS.x / 2 - 25, getPosition3f().y, getPosition3f().z), 1000, new MovingFromCatapultListener());
        }
    }

    public void moveToCatapult(Catapult catapult)
    {
        animation.animate(catapult.isLeft ? "TURNLEFT" : "TURNRIGHT", false, new TurnToCatapultListener(catapult));
    }

    public void returnToCenter()
    {
        // The player turns away from the side recorded in `onLeft`.
        animation.animate(onLeft ? "TURNRIGHT" : "TURNLEFT", false, new TurnFromCatapultListener());
    }

    public static void init() throws SlickException
    {
        player = new Player();
    }
}
