/*
 * Pairs a parsed mesh with the name MeshLibrary looks it up by.
 */
package com.game.racing.engine.core.mesh;

import com.badlogic.gdx.graphics.Mesh;

public class MeshEntry {
    public Mesh mesh;
    public String name;
}
