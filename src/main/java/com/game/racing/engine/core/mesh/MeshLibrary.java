/*
 * Reads a text file of named meshes into a list and answers lookups by name. load reads a name
 * line, hands the same reader to MeshParser for that mesh's block, and repeats until the file
 * ends. findMesh and findMeshes then search the list it built. The constructors chain into load,
 * while the empty constructor leaves the list empty for a later load call.
 */
package com.game.racing.engine.core.mesh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MeshLibrary implements Disposable {
    private final Array meshes = new Array();

    public MeshLibrary(FileHandle library, boolean useAtlas) {
        load(library, useAtlas);
    }

    public MeshLibrary(FileHandle library) {
        this(library, true);
    }

    public MeshLibrary(String internalPackPath) {
        this(Gdx.files.internal(internalPackPath));
    }

    public MeshLibrary() {
    }

    /**
     * Linear scan: with duplicate names the earliest loaded entry wins, and an unknown name gives
     * null.
     */
    public Mesh findMesh(String name) {
        for (int i = 0, n = meshes.size; i < n; i++) {
            MeshEntry entry = (MeshEntry) meshes.get(i);
            if (entry.name.equals(name))
                return entry.mesh;
        }
        return null;
    }


    /**
     * Appends to any entries already loaded. If reading throws, the entries added so far stay and
     * the reader is still closed.
     */
    public void load(FileHandle library, boolean useAtlas) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(library.read()));

        String line;
        try {
            line = reader.readLine();
            while (line != null) {
                // each entry is a name line followed by the mesh data
                MeshEntry entry = new MeshEntry();
                entry.name = line;
                entry.mesh = MeshParser.readMesh(reader);
                meshes.add(entry);
                line = reader.readLine();
            }
        } catch (Exception ex) {
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    public Mesh[] findMeshes(String[] names) {
        Mesh[] meshes = new Mesh[names.length];
        for (int i = 0; i < names.length; i++) {
            meshes[i] = findMesh(names[i]);
        }
        return meshes;
    }

    @Override
    public void dispose() {
        meshes.clear();
    }

}
