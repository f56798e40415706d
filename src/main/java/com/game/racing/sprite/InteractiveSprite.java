/*
 * A touch-button state machine shared by the sprites. Each updateState call reads BaseScreen's
 * touch point and flags, so updateInput must run first. It tests the point against bounds and
 * moves among five states. onTriggered fires when a press is taken, and onReleased fires after the
 * finger lifts while the state is ECS_INSIDE.
 */
package com.game.racing.sprite;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.game.racing.engine.BaseScreen;

public abstract class InteractiveSprite {
    protected int state = ECS_NORMAL;

    private boolean pointerInside = false;
    private boolean pressed = false;

    public Rectangle bounds = new Rectangle();

    public static final int ECS_PRESSED = 0;
    public static final int ECS_INSIDE = 1;
    public static final int ECS_TRIGGERING = 2;
    public static final int ECS_NORMAL = 3;
    public static final int ECS_INSENSITIVE = 4;

    public InteractiveSprite(){
        state = ECS_NORMAL;
        pressed = false;
    }

    /**
     * Makes a rectangle at the given corner with the region's pixel size.
     */
    public static Rectangle createRect( float px,float py,TextureRegion region){
        return new Rectangle( px,py,region.getRegionWidth(), region.getRegionHeight());
    }

    private boolean containsPoint(float x,float y){
        return RectHitTest.contains( this.bounds, x,y);
    }

    public abstract void onTriggered();

    public void setPosition(float x,float y){
        this.bounds.x = x;
        this.bounds.y = y;
    }

    public void setBounds(float x,float y,float w,float h){
        // Replaces the Rectangle object, whereas setPosition changes it in place.
        this.bounds = new Rectangle(x,y,w,h);
    }

    public abstract void onReleased();

    public boolean updateState()
    {
        this.pointerInside = containsPoint( BaseScreen.touchPoint.x, BaseScreen.touchPoint.y);
        // A press only counts while the point is inside the bounds.
        this.pressed = pointerInside && (BaseScreen.justTouched || BaseScreen.touching);

        switch(this.state)
        {
            // This state lasts one call, so onTriggered fires once per press. Lifting the finger
            // leads to triggering, leaving the bounds leads to insensitive, and staying inside
            // leads to inside.
            case ECS_PRESSED:
                this.onTriggered();

                if( ! BaseScreen.touching )
                    this.state = ECS_TRIGGERING;
                else if( ! pointerInside )
                    this.state = ECS_INSENSITIVE;
                else
                    this.state = ECS_INSIDE;

                break;

            case ECS_NORMAL:
                if (pressed)
                    state = ECS_PRESSED;
                break;

            case ECS_INSIDE:
                // Dragging out while still touching cancels into ECS_INSENSITIVE. Lifting the
                // finger leads to ECS_TRIGGERING.
                if (!pressed) {
                    if (!BaseScreen.touching)
                        state = ECS_TRIGGERING;
                    else
                        state = ECS_INSENSITIVE;
                }
                break;

            // Sliding back in while touching presses again. Lifting the finger resets without
            // calling onReleased.
            case ECS_INSENSITIVE:
                if (BaseScreen.touching) {
                    if (pointerInside)
                        state = ECS_PRESSED;
                } else
                    state = ECS_NORMAL;

                break;

            // Example: touch inside (normal to pressed), hold (onTriggered, then inside), lift
            // (triggering), next call runs onReleased. This is the only path that returns true.
            case ECS_TRIGGERING:
                this.onReleased();

                state = ECS_NORMAL;
                return true;
        }

        return false;
    }

    /**
     * StaticSprite uses this to draw itself enlarged.
     */
    public boolean isActive() {
        return (state == ECS_PRESSED || state == ECS_INSIDE);
    }
}
