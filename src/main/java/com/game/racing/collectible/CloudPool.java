/*
 * Fixed pool of cloud nodes kept in two doubly linked lists with sentinel ends: a cloud moves from
 * the free list to the end of the active list on activation and back on retire or flush, with no
 * allocation. init must run before any activation to link the sentinels and build the nodes, and
 * loadAssets before respawning or drawing. freeCount and liveCount track the two list sizes, and
 * activation does nothing once freeCount is zero. Clouds use position.z as the distance axis and
 * are only spawned in bursts or drawn while enabled is true.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.game.racing.engine.core.mesh.MeshLibrary;
import com.game.racing.assets.GameAssets;
import com.game.racing.assets.LevelConfig;

public class CloudPool {
    // Sentinel nodes of the active list (activeHead..activeTail) and the free list (spawnHead..freeHead)
    private static CloudNode activeHead = new CloudNode();
    private static CloudNode freeHead = new CloudNode();
    private static CloudNode activeTail = new CloudNode();
    private static CloudNode spawnHead = new CloudNode();
    /**
     * Gates spawnBurst and drawVisible; a direct activateOne call ignores it.
     */
    private static boolean enabled;
    private static int freeCount;
    private static int liveCount;
    public static Mesh cloudMesh;
    public static Texture[] textures;
    static MeshLibrary atlas;

    // Walks both lists to their last node without changing them
    public static void rewindLinks() {
        CloudNode node = activeHead;

        CloudNode following;
        CloudNode afterFollowing;
        for(following = node.next; node.next != null; following = afterFollowing) {
            afterFollowing = following.next;
            node = following;
        }

        node = spawnHead;

        for(following = node.next; node.next != null; following = afterFollowing) {
            afterFollowing = following.next;
            node = following;
        }

    }

    /**
     * Takes the first free node (spawnHead.next) and links it just before activeTail, so the
     * newest cloud is last; the freeCount check keeps freeHead itself from being taken, and with
     * no free node the call is dropped.
     */
    public static void activateOne(float z) {
        if (freeCount > 0) {
            CloudNode node = spawnHead.next;
            spawnHead.next = node.next;
            spawnHead.next.prev = spawnHead;
            node.prev = activeTail.prev;
            activeTail.prev.next = node;
            node.next = activeTail;
            activeTail.prev = node;
            --freeCount;
            ++liveCount;
            node.respawn(z);
        }
    }

    public static void spawnBurst(int count, float offset) {
        if (enabled) {
            for(int index = 0; index < count; ++index) {
                // Each cloud gets z = 30 * (offset + random), so offset 2 gives z in [60, 90).
                activateOne(30.0F * (float)(offset + Math.random()));
            }
        }

    }

    public static void drawVisible(GL10 gl) {
        if (enabled) {
            // The loop ends at activeTail, whose next is null, so sentinels are never drawn; only
            // z strictly between nearRightX and nearLeftX is drawn.
            for(CloudNode node = activeHead.next; node.next != null; node = node.next) {
                if (node.position.z < LevelConfig.nearLeftX && node.position.z > LevelConfig.nearRightX) {
                    node.draw(gl);
                }
            }
        }

    }

    /**
     * The node must be in the active list, since it is unlinked from there and the counts assume
     * it; it is appended just before freeHead.
     */
    public static void retire(CloudNode node) {
        node.prev.next = node.next;
        node.next.prev = node.prev;
        node.prev = freeHead.prev;
        freeHead.prev.next = node;
        node.next = freeHead;
        freeHead.prev = node;
        ++freeCount;
        --liveCount;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        if (enabled) {
            // On enabling, clouds with z beyond nearLeftX go back to the free list; the cursor
            // steps ahead before retire because retire rewrites that node's links.
            CloudNode node = activeHead.next;

            while(node.next != null) {
                if (node.position.z > LevelConfig.nearLeftX) {
                    node = node.next;
                    retire(node.prev);
                } else {
                    node = node.next;
                }
            }
        }

    }

    /**
     * Empties both lists, then builds freeCount + liveCount new nodes, 20 at start, all on the
     * free list.
     */
    public static void init() {
        activeHead.next = activeTail;
        activeTail.prev = activeHead;
        spawnHead.next = freeHead;
        freeHead.prev = spawnHead;

        for(int index = 0; index < freeCount + liveCount; ++index) {
            CloudNode node = new CloudNode();
            node.prev = freeHead.prev;
            freeHead.prev.next = node;
            node.next = freeHead;
            freeHead.prev = node;
        }

    }

    public static void loadAssets() {
        // The array size follows LevelConfig.cloudTextures, which sets the range of frame picked
        // in CloudNode.respawn.
        textures = new Texture[LevelConfig.cloudTextures.length];

        for(int index = 0; index < textures.length; ++index) {
            textures[index] = GameAssets.getTexture(LevelConfig.cloudTextures[index]);
        }

        atlas = GameAssets.getMeshLibrary("prop");
        cloudMesh = atlas.findMesh("Cloud");
    }

    public static void flush() {
        // Splices the whole active chain, from first to activeTail.prev, before freeHead in
        // constant time; first.next is null only when first is activeTail, that is when no cloud
        // is active.
        CloudNode first = activeHead.next;
        if (first.next != null) {
            freeHead.prev.next = first;
            first.prev = freeHead.prev;
            freeHead.prev = activeTail.prev;
            activeTail.prev.next = freeHead;
            activeHead.next = activeTail;
            activeTail.prev = activeHead;
            freeCount += liveCount;
            liveCount = 0;
        }

    }

    static {
        enabled = false;
        freeCount = 20;
        liveCount = 0;
    }
}
