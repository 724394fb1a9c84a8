package com.alvaza.cookie.board;

import a.a.d;
import a.a.i;
import a.a.m;
import a.a.o;
import a.a.p;

/**
 * Every effect first passes the actor to timeline.a and ends by passing timeline to the chain it
 * built. Keep both calls when adding an effect.
 */
public class TutorialEffects                                    {

    //
    // Pulsing animation
    //

    public static void playPulse(p timeline, Actor actor)           {
        d core;

        timeline.a(actor);

        core = d.n();
        core.a(i.a(actor, 3)
                .a(1.0f, 1.0f));
        core.a(i.a(actor, 3, 0.3f)
                .a(1.2f, 1.2f)
                .b(1, 0.0f)).a(2, 0.1f);
        core.a(timeline);
    }

    //
    // Move animation
    //

    public static void playMove(p timeline, Actor actor, float x, float y) {
        d move;

        timeline.a(actor);
        move = d.n();
        move.a(i.a(actor, 1, 0.5f)
                .a(x, y)
                .a(a.a.a.m.b));
        move.a(timeline);
    }

    //
    // Bounce animation
    //

    public static void playBounce(p timeline, Actor actor,
                                  float startX, float startY, float distance, float upTime, float downTime)     {

        timeline.a(actor);
        // The size is distance by distance, and the origin is (1, 1).
        configureActor(actor, startX, startY, distance, 1.0f, 1.0f, 1.0f);
        d.n()
                .a(i.a(actor, 3)
                        .a(0.8f, 0.8f))
                .a(i.a(actor, 5)
                        .d(1.0f))
                .a(i.a(actor, 1, upTime/4)
                        .a(startX, startY+distance)
                        .a(o.a_3))
                .d(upTime/4).o()
                .a(i.a(actor, 3, upTime/2)
                        .a(0.1f, 0.1f)
                        .a(o.b))
                .a(i.a(actor, 5, upTime/2)
                        .d(0.1f)
                        .a(o.a_3)).p()
                .a(actor)
                .a(timeline);
    }

    //
    // Rotate animation
    //

    public static void playRotate(p timeline, Actor actor,
                                  float startX, float startY, float endX, float endY, float width, float height,
                                  float time) {

        timeline.a(actor);
        // Here width and height are the size; the origin stays at (1, 1).
        configureActor(actor, startX, startY, width, height, 1.0f, 1.0f, 1.0f);
        d.n()
                .a(i.a(actor, 8)
                        .a(width, height))
                .o()
                .a(i.a(actor, 1, time/2)
                        .a(endX, endY))
                .a(i.a(actor, 4, time/2)
                        .d(360.0f))
                .p()
                .d(time/2).a(actor)
                .a(timeline);
    }

    //
    // Swap hint animation
    //

    public static void playSwapHint(p timeline, Actor actor,
                                    float startX, float startY, float spacing,
                                    float width, float height, float time, int toCol, int toRow, float delay)    {

        float x, y, destX, destY, offsetX, offsetY;

        timeline.a(actor);
        // Centres a piece of the given width within a cell of the given spacing. With spacing 80
        // and width 60, offsetX is -10, so x is startX + 10.
        offsetX = -spacing / 2 + width / 2;
        offsetY = -spacing / 2 + height / 2;
        x = startX - offsetX;
        y = startY - offsetY;
        configureActor(actor, x, y, width, height, 1.0f, 1.0f, 0.0f);

        // The target uses the same offset: with spacing 80, toCol 2 and width 60, destX is 160 +
        // 10 = 170.
        destX = toCol * spacing - offsetX;
        destY = toRow * spacing - offsetY;

        d tl = d.n();
        // A delay of zero or less adds no wait.
        if (delay > 0.0f)
            tl.d(delay);
        tl.a(i.a(actor, 8)
                .a(width, height));
        tl.a(i.a(actor, 5)
                .d(1.0f));
        tl.a(i.a(actor, 1, time)
                .a(destX, destY)
                .a(o.c));
        tl.a(actor);
        tl.a(timeline);
    }

    //
    // Drop hint animation
    //

    public static void playDropHint(p timeline, Actor actor,
                                    float startX, float startY, float spacing, float pieceSize,
                                    float time, int toCol, int toRow, float delay) {

        // The origin is 0, so x equals startX and destX equals toCol * spacing; with spacing 80
        // and toCol 3, destX is 240.
        final float originX = 0.0f;
        final float originY = 0.0f;
        float x, y, destX, destY;

        timeline.a(actor);
        x = startX - originX;
        y = startY - originY;
        configureActor(actor, x, y, pieceSize, pieceSize, 1.0f, 1.0f, 0.0f);

        destX = toCol * spacing - originX;
        destY = toRow * spacing - originY;

        d tl = d.n();
        if (delay > 0.0f)
            tl.d(delay);

        tl.a(i.a(actor, 5)
                .d(1.0f));
        tl.a(i.a(actor, 1, time)
                .a(destX, destY)
                .a(o.c));
        tl.a(actor);
        tl.a(timeline);
    }

    //
    // Tutorial label
    //

    public static void playLabel(p timeline, Actor actor, float destX, float destY,
                                 m callback, int order)       {
        d tl;

        timeline.a(actor);
        // Later labels wait longer and run longer: order 2 gives a 0.06 wait and a 0.5 duration.
        actor.setPosition(destX, destY);

        tl = d.n();
        tl.d(order * 0.03f);
        tl.a(i.a(actor, 1, 0.4f + order * 0.05f)
                .a(0.0f, 0.0f)
                .a(a.a.a.a_2.b));
        tl.a(callback);
        tl.a(timeline);
    }

    //
    // Tutorial panel
    //

    public static void playFlyIn(p timeline, Actor actor, float startX, m callback) {
        d tl;

        timeline.a(actor);
        actor.setPosition(0.0f, 0.0f);

        tl = d.n();
        tl.a(i.a(actor, 1, 0.5f)
                .a(startX, 0.0f)
                .a(a.a.a.m.c));
        tl.a(callback);
        tl.a(timeline);
    }

    //
    // Nudge
    //

    public static void playNudge(p timeline, Actor actor, float distance, float time) {
        d tl;

        timeline.a(actor);
        actor.setPosition(0.0f, 0.0f);
        // Sets the same colour field that configureActor sets from alpha.
        actor.getColor().K = 1.0f;

        tl = d.n();
        tl.o();
        {
            tl.a(i.a(actor, 1, time)
                    .a(0.0f, -distance))
                    .a(i.a(actor, 5, time)
                            .d(0.5f)
                            .a(o.a_3));
        }
        tl.p();
        tl.a(actor);
        tl.a(timeline);
    }

    //
    // Flash
    //

    public static void playFlash(p timeline, Actor actor, float startX, float startY,
                                 float size, float time, float delay)         {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        float x, y;

        timeline.a(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        d tl = d.n();
        tl.a(i.a(actor, 3)
                .a(1.0f, 1.0f));
        tl.a(i.a(actor, 5)
                .d(1.0f));
        tl.d(delay).o();
        {
            tl.a(i.a(actor, 3, time)
                    .a(0.0f, 0.0f)
                    .a(o.a_3));
            tl.a(i.a(actor, 5, time)
                    .d(0.0f)
                    .a(o.a_3)); }
        tl.p();
        tl.a(actor);
        tl.a(timeline);
    }

    //
    // Starburst
    //

    public static void playBurst(p timeline, Actor actor,
                                 float startX, float startY, float size, float finalX, float finalY, float time, float delay) {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        final float grow = 1.4f;
        final float shrink = 0.8f;
        final float spin = 20.0f;
        float x, y;

        timeline.a(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        d tl = d.n();
        tl.a(i.a(actor, 8)
                .a(finalX, finalY));
        tl.a(i.a(actor, 3)
                .a(grow, grow));
        tl.a(i.a(actor, 4)
                .d(spin));
        tl.d(delay).o();
        {
            tl.a(i.a(actor, 3, time)
                    .a(shrink, shrink)
                    .a(o.f));
            tl.a(i.a(actor, 4, time)
                    .d(0.0f).a(o.f)); }
        tl.p();
        tl.a(actor);
        tl.a(timeline);
    }

    //
    // Slide
    //

    public static void playSlide(p timeline, Actor actor, float startX, m callback)
    {
        timeline.a(actor);
        actor.setPosition(startX, 0.0f);

        d tl = d.n();
        tl.a(i.a(actor, 1, 0.5f).a(0.0f, 0.0f).a(a.a.a.m.b));
        tl.a(callback);
        tl.a(timeline);
    }

    //
    // Pop
    //

    public static void playPop(p timeline, Actor actor, float startX, float startY,
                               float size, float time, float delay) {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        float x, y;

        timeline.a(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        d tl = d.n();
        tl.a(i.a(actor, 3)
                .a(1.0f, 1.0f));
        tl.a(i.a(actor, 5)
                .d(1.0f));
        tl.d(delay)
                .a(i.a(actor, 3, time)
                        .a(1.0f, 1.0f));
        tl.a(actor);
        tl.a(timeline);
    }

    //
    // Grow
    //

    public static void playGrow(p timeline, Actor actor,
                                float startX, float startY, float size, float time, float degrees, float spin, float delay) {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        float x, y;

        timeline.a(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        d tl = d.n();
        tl.a(i.a(actor, 3)
                .a(1.0f, 1.0f));
        tl.a(i.a(actor, 5)
                .d(1.0f));
        tl.a(i.a(actor, 4)
                .d(0.0f));
        tl.a(i.a(actor, 4, spin)
                .d(degrees));
        tl.d(delay)
                .a(i.a(actor, 3, time)
                        .a(0.0f, 0.0f)
                        .a(o.a_3));
        tl.a(i.a(actor, 5, time)
                .d(0.0f).a(o.a_3));
        tl.a(actor);
        tl.a(timeline);
    }

    //
    // Shake
    //

    public static void playShake(p timeline, Actor actor, float distance, m callback)
    {
        // time is 1.0, and the wait between the two steps is time * 2 = 2.0.
        final float time = 0.5f * 2;
        d tl;

        timeline.a(actor);

        tl = d.n();
        tl.a(i.a(actor, 1, time)
                .a(-distance, 0.0f)
                .a(a.a.a.a_2.c));
        tl.d(time*2)
                .a(i.a(actor, 1, time)
                        .a(distance, 0.0f)
                        .a(a.a.a.a_2.c));
        tl.a(callback);
        tl.a(timeline);
    }

    //
    // Wiggle
    //

    public static void playWiggle(p timeline, Actor actor,
                                  float startX, float startY, float size, float time, float delay) {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        final float grow = 2.0f;
        final float shrink = 0.9f;
        float x, y;

        timeline.a(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        d tl = d.n();
        tl.a(i.a(actor, 3)
                .a(1.0f, 1.0f));
        tl.a(i.a(actor, 5)
                .d(1.0f));
        tl.d(delay).o();
        {
            tl.a(i.a(actor, 3, time)
                    .a(grow, grow)
                    .a(o.w));
            tl.a(i.a(actor, 5, time)
                    .d(shrink)
                    .a(o.a_3)); }
        tl.p();
        tl.a(actor);
        tl.a(timeline);
    }

    //
    // Tap
    //

    public static void playTap(p timeline, Actor actor,
                               float startX, float startY, float size, float time, float delay) {

        final float widthMultiplier = 0.3f;
        final float heightMultiplier = 0.3f;
        float x, y;

        timeline.a(actor);
        x = startX;
        y = startY;
        // The origin is (0.3, 0.3) and alpha starts at 0.5, the same values the chain starts from
        // below.
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 0.5f);

        d tl = d.n();
        tl.a(i.a(actor, 3)
                .a(0.3f, 0.3f));
        tl.a(i.a(actor, 5)
                .d(0.5f));
        tl.o();
        {
            tl.a(i.a(actor, 3, time)
                    .a(1.0f, 1.0f)
                    .a(o.a_3));
            tl.a(i.a(actor, 5, time)
                    .d(1.0f)
                    .a(o.a_3)); }
        tl.p().d(delay).a(actor);
        tl.a(timeline);
    }

    //
    // Places the actor and resets its origin, alpha, z-index, size and
    // rotation.
    //

    public static void configureActor(Actor actor, float x, float y,
                                      float length, float width, float height, float alpha)              {
        // Uses length for both width and height, so the actor is always square here.
        configureActor(actor, x, y, length, length, width, height, alpha);
    }

    public static void configureActor(final Actor actor, float x, float y,
                                      float w, float h, float width, float height, final float alpha)    {
        // The parameters named width and height set the origin, not the size; w and h set the
        // size. The z-index is always reset to 0.
        actor.setOrigin(width, height);
        actor.getColor().K = alpha;
        actor.setPosition(x, y);
        actor.setZIndex(0);
        actor.setWidth(w);
        actor.setHeight(h);
        actor.setRotation(0.0f);
    }
}
