/*
 * Plugs mesh libraries into the asset manager's synchronous loading. The generic load and
 * getDependencies entry points cast the parameters and pass them to typed methods. The library is
 * built from fileName as an internal path, not from the resolved file handle, and no dependencies
 * are reported.
 */
package com.game.racing.engine.core.mesh;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class MeshLibraryLoader extends SynchronousAssetLoader {

    public MeshLibraryLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Object load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters parameter) {
        return loadMeshLibrary(assetManager, fileName, (MeshLibraryParameters) parameter);
    }

    public MeshLibrary loadMeshLibrary(AssetManager assetManager, String fileName, MeshLibraryParameters parameter) {
        return new MeshLibrary(fileName);
    }

    @Override
    public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters parameter) {
        return dependenciesOf(fileName, (MeshLibraryParameters) parameter);
    }

    /**
     * Returning null tells the asset manager there is nothing to load first.
     */
    public Array dependenciesOf(String fileName, MeshLibraryParameters parameter) {
        return null;
    }
}
