/*
 * Tests whether a point lies inside a rectangle, counting points on its edges as inside.
 */
package com.game.racing.sprite;

import com.badlogic.gdx.math.Rectangle;

public class RectHitTest {
    public static boolean contains(Rectangle rect,float x, float y){
        return !( rect.x > x || rect.x + rect.width < x || rect.y > y || rect.y + rect.height < y);
    }
}
