/*
 * Base game state that keeps its entities in a map keyed by entity id, plus a list of the same
 * entities sorted in Entity's natural order. Rendering and updating both walk that sorted list.
 * Each add or remove rebuilds and re-sorts the list from the map, so entities should change only
 * through those methods.
 */
package com.zenvono.psych.states;

import com.zenvono.psych.Game;
import com.zenvono.psych.entities.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.BlobbyTransition;
import org.newdawn.slick.state.transition.EmptyTransition;

public abstract class BasicState extends BasicGameState {
    protected HashMap<String,Entity> entities = new HashMap<String, Entity>();
    protected ArrayList<Entity> renderHeightSortedEntities;

    /**
     * Adding an entity whose id is already present replaces the earlier one, so the list never
     * holds two entities with the same id.
     */
    public void addEntity(Entity entity){
        entities.put(entity.getId(),entity);
        this.renderHeightSortedEntities = new ArrayList<Entity>();
        renderHeightSortedEntities.addAll(this.entities.values());
        Collections.sort(renderHeightSortedEntities);
    }
    public Entity getEntity(String id){
        return entities.get(id);
    }

    public void removeEntity(Entity entity) {
        removeEntity(entity.getId());
    }

    /**
     * A missing key is ignored, but the list is still rebuilt.
     */
    public void removeEntity(String key) {
        if(entities.containsKey(key))
            entities.remove(key);

        this.renderHeightSortedEntities = new ArrayList<Entity>();
        renderHeightSortedEntities.addAll(this.entities.values());
        Collections.sort(renderHeightSortedEntities);
    }

    public void switchState(States state) {
        Game.get().enterState(state.id, new EmptyTransition(), new BlobbyTransition());
    }

    /**
     * Relies on the list created by the first addEntity or removeEntity call, so entities are
     * added during init, before frames arrive.
     */
    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
        synchronized (this) {
            for (Entity e : this.renderHeightSortedEntities) {
                e.render(container, game, g);
            }
        }
    }
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
        synchronized (this) {
            for (Entity e : this.renderHeightSortedEntities) {
                e.update(container, game, delta);
            }
        }
    }
}
