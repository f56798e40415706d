/*
 * A two-image toggle. It draws two regions at two fixed slots, and each release swaps which image
 * sits in which slot and moves the touch area. Touch handling comes from
 * InteractiveSprite.updateState, called from update.
 */
package com.game.racing.sprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.game.racing.assets.GameAssets;
import com.game.racing.audio.SoundManager;

public class FlipSprite extends InteractiveSprite {
    public int frame = 0;
    TextureRegion[] regions = new TextureRegion[2];
    /**
     * Slot i is placed at its given corner and sized from regions[i]. The slots never move.
     */
    private Rectangle[] hitAreas = new Rectangle[2];

    public FlipSprite(float x0,float y0,float x1,float y1,TextureAtlas atlas,String[] names)
    {
        frame = 0;

        regions[0] = GameAssets.newRegion(atlas,names[0]);
        regions[1] = GameAssets.newRegion(atlas,names[1]);
        hitAreas[0] = createRect(x0,y0,regions[0]);
        hitAreas[1] = createRect(x1,y1,regions[1]);
        // The touch area starts on the second slot.
        this.bounds.set( hitAreas[1]);

    }

    @Override
    public void onTriggered(){
        SoundManager.playSound( SoundManager.clickSound );
    }

    public void update(float delta)
    {
        updateState();
    }

    public void draw(SpriteBatch batch)
    {
        // When frame is 1, region 1 draws at slot 0 and region 0 at slot 1, both at natural size.
        if( frame != 0)
        {
            batch.draw( regions[1], hitAreas[0].x, hitAreas[0].y );
            batch.draw( regions[0],  hitAreas[1].x, hitAreas[1].y );
        }
        else
        {
            batch.draw( regions[0], hitAreas[0].x, hitAreas[0].y );
            batch.draw( regions[1], hitAreas[1].x, hitAreas[1].y );
        }
    }

    // swaps the two images and moves the touch area to the other one
    @Override
    public void onReleased() {

        // Frame 0 means the touch area is slot 1, and frame 1 means slot 0.
        if (frame != 0) {
            this.bounds.set(hitAreas[1]);
            frame = 0;
        } else {
            this.bounds.set(hitAreas[0]);
            frame = 1;
        }
    }
}
