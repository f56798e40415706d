/*
 * Fixed pool of 20 sign nodes held in two doubly linked lists with sentinel ends, active and free,
 * so signs are shown and recycled without allocation. init must run first to store the frames,
 * link the sentinels and build the nodes; then spawn moves a free node to the end of the active
 * list, updateAll advances each active node and recycles expired ones, and drawAll draws what
 * remains. Walks stop at activeTail and freeHead, whose next is null.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SignPool {
    // Sentinel nodes of the active list (activeHead..activeTail) and the free list (spawnHead..freeHead)
    private static SignNode activeHead = new SignNode();
    private static SignNode freeHead = new SignNode();
    private static SignNode activeTail = new SignNode();
    private static SignNode spawnHead = new SignNode();
    public static float upperLaneY;
    public static float lowerLaneY;
    static TextureRegion[] signFrames;
    static TextureRegion signFrame;
    private static int freeCount;
    private static int liveCount;
    public static float[] columnX;
    public static float[] altColumnX;

    // Walks both lists to their last node without changing them
    public static void rewindLinks() {
        SignNode node = activeHead;

        SignNode following;
        SignNode afterFollowing;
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

    public static void updateAll(float delta) {
        // The cursor steps past a node before recycling it, because recycle rewrites that node's
        // links.
        SignNode node = activeHead.next;

        while(node.next != null) {
            if (node.advance(delta)) {
                node = node.next;
                recycle(node.prev);
            } else {
                node = node.next;
            }
        }

    }

    public static void spawn(int column, int frame, boolean alt) {
        // With no free node the request is dropped; the freeCount check keeps freeHead itself from
        // being taken.
        if (freeCount > 0) {
            SignNode node = spawnHead.next;
            spawnHead.next = node.next;
            spawnHead.next.prev = spawnHead;
            node.prev = activeTail.prev;
            activeTail.prev.next = node;
            node.next = activeTail;
            activeTail.prev = node;
            --freeCount;
            ++liveCount;
            node.init(column, frame, alt);
        }
    }

    public static void drawAll(SpriteBatch batch) {
        // Draws in spawn order, oldest first, since spawn appends just before activeTail.
        for(SignNode node = activeHead.next; node.next != null; node = node.next) {
            node.draw(batch);
        }

    }

    /**
     * The node must be in the active list; it is unlinked there and appended just before freeHead.
     */
    private static void recycle(SignNode node) {
        node.prev.next = node.next;
        node.next.prev = node.prev;
        node.prev = freeHead.prev;
        freeHead.prev.next = node;
        node.next = freeHead;
        freeHead.prev = node;
        ++freeCount;
        --liveCount;
    }

    public static void init(TextureRegion[] frames, TextureRegion frame) {
        signFrames = frames;
        signFrame = frame;
        activeHead.next = activeTail;
        activeTail.prev = activeHead;
        spawnHead.next = freeHead;
        freeHead.prev = spawnHead;

        // Creates freeCount + liveCount nodes, 20 at start, all on the free list.
        for(int index = 0; index < freeCount + liveCount; ++index) {
            SignNode node = new SignNode();
            node.prev = freeHead.prev;
            freeHead.prev.next = node;
            node.next = freeHead;
            freeHead.prev = node;
        }

    }

    public static void flushAll() {
        // Moves the whole active chain before freeHead in one splice; skipped when first is
        // activeTail, the empty case.
        SignNode first = activeHead.next;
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
        freeCount = 20;
        liveCount = 0;
        // Alt signs use the upper lane and normal signs the lower one; columnX and altColumnX give
        // each column's x.
        upperLaneY = 400.0F;
        lowerLaneY = 350.0F;
        columnX = new float[]{40.0F, 200.0F, 360.0F};
        altColumnX = new float[]{40.0F, 120.0F, 180.0F, 260.0F, 320.0F, 460.0F};
    }
}
