/*
 * Names the two game states by the ids their getID methods return.
 */
package com.zenvono.psych.states;

public enum States {
    MENU(1),
    MAIN(2);

    public final int id;

    States(int id) {
        this.id = id;
    }
}
