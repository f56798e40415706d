/*
 * A single-image button. It draws its region at its bounds, enlarged while held. It plays a click
 * when pressed and runs its Trigger when released.
 */
package com.game.racing.sprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.racing.assets.GameAssets;
import com.game.racing.audio.SoundManager;

public class StaticSprite extends InteractiveSprite {
    TextureRegion region;
    /**
     * Must be set before the first release, because onReleased calls it directly.
     */
    public Trigger action;

    public StaticSprite(float px,float py,TextureAtlas atlas,String name)
    {
        this.region = GameAssets.newRegion(atlas,name);
        this.bounds.set(createRect(px,py,region));
    }

    @Override
    public void onTriggered()
    {
        SoundManager.playSound( SoundManager.clickSound );
    }

    public void draw(SpriteBatch batch)
    {
        if( isActive() )
        {
            // enlarged while held
            batch.draw( region, this.bounds.x-10, this.bounds.y-10, 20+bounds.width, 20+this.bounds.height);
        }
        else
            batch.draw( region, this.bounds.x, this.bounds.y );
    }

    /**
     * Draws the button moved left by shift. When active, it widens by 20 to the right only, with
     * the height unchanged.
     */
    public void drawShifted(SpriteBatch batch,float shift)
    {
        if( isActive() )
        {
            batch.draw( region, this.bounds.x-shift, this.bounds.y, bounds.width+20, this.bounds.height);
        }
        else
            batch.draw( region, this.bounds.x-shift, this.bounds.y );
    }

    @Override
    public void onReleased()
    {
        action.onTriggered();
    }

    /**
     * Scales from the bottom-left corner and ignores the active state.
     */
    public void drawScaled(SpriteBatch batch,float scale)
    {
        batch.draw( region, this.bounds.x, this.bounds.y, bounds.width*scale, this.bounds.height*scale);
    }
}
