/*
 * Loader options for a mesh library: a single cached flag, off by default.
 */
package com.game.racing.engine.core.mesh;

import com.badlogic.gdx.assets.AssetLoaderParameters;

public class MeshLibraryParameters extends AssetLoaderParameters {
    public boolean cached = false;
}
