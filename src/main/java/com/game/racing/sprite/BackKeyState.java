/*
 * Turns polling of the BACK key into one-frame press and release signals. update must run once per
 * frame, as GameHost.render does.
 */
package com.game.racing.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.game.racing.audio.SoundManager;

public class BackKeyState {
    public static boolean pressedEdge = false;
    public static boolean releasedEdge = false;
    private static int state = 0;

    // 0 idle, 1 just pressed, 2 held, 3 just released
    public static void update()
    {
        boolean pressed = Gdx.input.isKeyPressed( Keys.BACK );

        switch( state )
        {
            case 0:
                if(pressed)
                    state = 1;
                break;
            // A key seen for only one frame still goes to state 3, so a brief tap reports a
            // release.
            case 1:
                if( pressed )
                    state = 2;
                else
                    state = 3;
                break;
            case 2:
                if( !pressed )
                    state = 3;
                break;
            case 3:
                // State 3 lasts one frame. The click plays on the frame after releasedEdge was
                // true.
                state = 0;
                SoundManager.playSound( SoundManager.clickSound );
                break;
        }

        // Computed after the transition, so pressedEdge is true on the first frame the key is seen
        // down.
        pressedEdge = state==1;
        releasedEdge = state==3;
    }
}
