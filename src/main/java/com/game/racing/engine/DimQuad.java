/*
 * Builds a black rectangle mesh with a chosen width, height and alpha once, then draws it without
 * a texture over whatever the batch has already drawn, dimming the view.
 */
package com.game.racing.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class DimQuad {
    private Mesh mesh;

    public DimQuad( int width,int height,float alpha){
        buildMesh( width, height, alpha);
    }
    private void buildMesh(int width,int height,float alpha){
        // Each vertex holds two position floats and one packed colour float.
        VertexAttribute[] attributes = new VertexAttribute[]{new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE)};
        this.mesh = new Mesh( true,4,4,attributes);

        // The corners are (0,0), (0,h), (w,h) and (w,0), all black with the same alpha.
        this.mesh.setVertices( new float[]{ 0.0f,0.0f,Color.toFloatBits(0.0f,0.0f,0.0f,alpha),0.0f,(float)height,Color.toFloatBits(0.0f,0.0f,0.0f,alpha),(float)width,(float)height,Color.toFloatBits(0.0f,0.0f,0.0f,alpha),(float)width,0.0f,Color.toFloatBits(0.0f,0.0f,0.0f,alpha)});
        // Order 0,1,3,2 makes the strip's two triangles, (0,0)-(0,h)-(w,0) and (0,h)-(w,0)-(w,h),
        // cover the rectangle.
        this.mesh.setIndices( new short[]{ 0,1,3,2});
    }

    public void render(SpriteBatch batch){
        // Flushing first draws the queued sprites beneath the quad. Texturing is then switched off
        // for the quad and back on for the batch.
        batch.flush();
        Gdx.gl.glDisable( GL10.GL_TEXTURE_2D );
        this.mesh.render( GL10.GL_TRIANGLE_STRIP,0,4);
        Gdx.gl.glEnable( GL10.GL_TEXTURE_2D );
    }
}
