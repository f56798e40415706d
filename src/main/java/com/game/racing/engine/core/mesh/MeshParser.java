/*
 * Turns one text block into a static, non-indexed triangle mesh. The block starts with three
 * header lines giving normal, uv and triangle counts. Then comes one float per line, interleaved
 * per vertex as position, then normal and uv when present. Any failure while reading or parsing is
 * caught, and null is returned in place of a mesh.
 */
package com.game.racing.engine.core.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

import java.io.BufferedReader;

public class MeshParser {

    static final String[] attributeNames = new String[4];

    public static Mesh readMesh(BufferedReader reader) {
        return parseMesh(reader);
    }

    public static Mesh parseMesh(BufferedReader reader) {
        Mesh mesh = null;
        try {
            // three header lines of the form "key: value"
            String line = reader.readLine();
            // Takes the text after the first colon; with no colon, indexOf gives -1, so the whole
            // line is parsed.
            int normals = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());

            line = reader.readLine();
            int uvs = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());

            line = reader.readLine();
            int triangleCount = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());

            // A positive normals count adds 3 floats per vertex and a positive uvs count adds 2;
            // with neither, each vertex is a bare position.
            int normalSize = normals > 0 ? 3 : 0;
            int uvSize = uvs > 0 ? 2 : uvs;

            int vertexStride = 3 + normalSize + uvSize;

            // triangleCount is tripled, as each triangle has three vertices: 10 with
            // normals and uvs (stride 8) reads 240 float lines.
            int floats = triangleCount * 3 * vertexStride;
            float[] values = new float[floats];
            for (int i = 0; i < values.length; i++) {
                line = reader.readLine();
                values[i] = Float.parseFloat(line);
            }

            // Attribute order must match the interleaved float order, position first, so the
            // attribute sizes add up to vertexStride.
            VertexAttribute[] attributeList;
            if (normals > 0 && uvs > 0) {
                attributeList = new VertexAttribute[]{new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.Normal, 3, "a_normal"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0")};
            } else if (normals > 0 || uvs > 0) {
                attributeList = new VertexAttribute[2];
                if (normals > 0) {
                    attributeList[0] = new VertexAttribute(Usage.Position, 3, "a_position");
                    attributeList[1] = new VertexAttribute(Usage.Normal, 3, "a_normal");
                } else {
                    attributeList[0] = new VertexAttribute(Usage.Position, 3, "a_position");
                    attributeList[1] = new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0");
                }

            } else {
                attributeList = new VertexAttribute[]{new VertexAttribute(Usage.Position, 3, "a_position")};
            }

            // Static mesh with zero indices, so it is drawn straight from the vertex list, three
            // vertices per triangle.
            mesh = new Mesh(true, triangleCount * 3, 0, attributeList);
            mesh.setVertices(values);
        } catch (Exception ex) {

        }
        return mesh;

    }
}
