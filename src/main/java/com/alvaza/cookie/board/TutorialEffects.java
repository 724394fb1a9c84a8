/*
 * Builds one-shot tween timelines for tutorial actors on a shared TweenManager. Most effects first
 * position, size and fade the actor through configureActor or setPosition, then queue instant
 * sets, pauses and timed tweens, some inside parallel blocks. Tween types are passed as plain
 * integers to Tween.set and Tween.to. Most effects use the actor itself as the completion
 * callback; the label, fly-in, slide and shake effects take one from the caller, and pulse and
 * move set none.
 */
package com.alvaza.cookie.board;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

/**
 * Every effect first passes the actor to timeline.killTarget and ends by passing timeline to the chain it
 * built. Keep both calls when adding an effect.
 */
public class TutorialEffects                                    {

    //
    // Pulsing animation
    //

    public static void playPulse(TweenManager timeline, Actor actor)           {
        Timeline core;

        timeline.killTarget(actor);

        core = Timeline.createSequence();
        core.push(Tween.set(actor, 3)
                .target(1.0f, 1.0f));
        // The 0.3 s grow to 1.2 and its yoyo back make a 0.6 s cycle. repeat(2, 0.1f) applies to
        // the whole sequence, so the pulse plays three times with 0.1 s gaps, about 2 s in all.
        core.push(Tween.to(actor, 3, 0.3f)
                .target(1.2f, 1.2f)
                .repeatYoyo(1, 0.0f)).repeat(2, 0.1f);
        core.start(timeline);
    }

    //
    // Move animation
    //

    public static void playMove(TweenManager timeline, Actor actor, float x, float y) {
        Timeline move;

        timeline.killTarget(actor);
        move = Timeline.createSequence();
        // Starts from wherever the actor stands, without resetting it, and takes 0.5 s.
        move.push(Tween.to(actor, 1, 0.5f)
                .target(x, y)
                .ease(aurelienribon.tweenengine.equations.Cubic.OUT));
        move.start(timeline);
    }

    //
    // Bounce animation
    //

    public static void playBounce(TweenManager timeline, Actor actor,
                                  float startX, float startY, float distance, float upTime, float downTime)     {

        timeline.killTarget(actor);
        // The actor is sized distance by distance with origin (1, 1). The rise takes upTime/4,
        // followed by a pause of upTime/4 and a parallel block of upTime/2, so the whole bounce
        // lasts upTime: 1.0 gives 0.25, 0.25 and 0.5 s.
        configureActor(actor, startX, startY, distance, 1.0f, 1.0f, 1.0f);
        Timeline.createSequence()
                .push(Tween.set(actor, 3)
                        .target(0.8f, 0.8f))
                .push(Tween.set(actor, 5)
                        .target(1.0f))
                .push(Tween.to(actor, 1, upTime/4)
                        .target(startX, startY+distance)
                        .ease(TweenEquations.easeNone))
                .pushPause(upTime/4).beginParallel()
                .push(Tween.to(actor, 3, upTime/2)
                        .target(0.1f, 0.1f)
                        .ease(TweenEquations.easeInQuad))
                .push(Tween.to(actor, 5, upTime/2)
                        .target(0.1f)
                        .ease(TweenEquations.easeNone)).end()
                .setCallback(actor)
                .start(timeline);
    }

    //
    // Rotate animation
    //

    public static void playRotate(TweenManager timeline, Actor actor,
                                  float startX, float startY, float endX, float endY, float width, float height,
                                  float time) {

        timeline.killTarget(actor);
        configureActor(actor, startX, startY, width, height, 1.0f, 1.0f, 1.0f);
        // The movement and the type 4 tween to 360 run side by side for time/2, then a pause of
        // time/2 holds back the callback, so it fires after the full time.
        Timeline.createSequence()
                .push(Tween.set(actor, 8)
                        .target(width, height))
                .beginParallel()
                .push(Tween.to(actor, 1, time/2)
                        .target(endX, endY))
                .push(Tween.to(actor, 4, time/2)
                        .target(360.0f))
                .end()
                .pushPause(time/2).setCallback(actor)
                .start(timeline);
    }

    //
    // Swap hint animation
    //

    public static void playSwapHint(TweenManager timeline, Actor actor,
                                    float startX, float startY, float spacing,
                                    float width, float height, float time, int toCol, int toRow, float delay)    {

        float x, y, destX, destY, offsetX, offsetY;

        timeline.killTarget(actor);
        // The offsets centre a width-wide sprite in a spacing-sized cell: spacing 80 and width 60
        // give offsetX -10, so the actor starts at startX + 10, and column 3 ends at 250.
        offsetX = -spacing / 2 + width / 2;
        offsetY = -spacing / 2 + height / 2;
        x = startX - offsetX;
        y = startY - offsetY;
        // The actor starts with alpha 0 from configureActor.
        configureActor(actor, x, y, width, height, 1.0f, 1.0f, 0.0f);

        destX = toCol * spacing - offsetX;
        destY = toRow * spacing - offsetY;

        Timeline tl = Timeline.createSequence();
        // The pause is pushed only for a positive delay; the total run time is delay plus time.
        if (delay > 0.0f)
            tl.pushPause(delay);
        tl.push(Tween.set(actor, 8)
                .target(width, height));
        tl.push(Tween.set(actor, 5)
                .target(1.0f));
        tl.push(Tween.to(actor, 1, time)
                .target(destX, destY)
                .ease(TweenEquations.easeOutQuad));
        tl.setCallback(actor);
        tl.start(timeline);
    }

    //
    // Drop hint animation
    //

    public static void playDropHint(TweenManager timeline, Actor actor,
                                    float startX, float startY, float spacing, float pieceSize,
                                    float time, int toCol, int toRow, float delay) {

        final float originX = 0.0f;
        final float originY = 0.0f;
        float x, y, destX, destY;

        timeline.killTarget(actor);
        // With a zero origin there is no centring: the start is startX, startY, and column 3 with
        // spacing 80 ends at 240. Unlike the swap hint, the actor stays square at pieceSize, and
        // no type 8 set is pushed.
        x = startX - originX;
        y = startY - originY;
        configureActor(actor, x, y, pieceSize, pieceSize, 1.0f, 1.0f, 0.0f);

        destX = toCol * spacing - originX;
        destY = toRow * spacing - originY;

        Timeline tl = Timeline.createSequence();
        if (delay > 0.0f)
            tl.pushPause(delay);

        tl.push(Tween.set(actor, 5)
                .target(1.0f));
        tl.push(Tween.to(actor, 1, time)
                .target(destX, destY)
                .ease(TweenEquations.easeOutQuad));
        tl.setCallback(actor);
        tl.start(timeline);
    }

    //
    // Tutorial label
    //

    public static void playLabel(TweenManager timeline, Actor actor, float destX, float destY,
                                 TweenCallback callback, int order)       {
        Timeline tl;

        timeline.killTarget(actor);
        // The actor is placed at destX, destY and tweened to (0, 0). order staggers labels: order
        // 2 waits 0.06 s and moves for 0.5 s, ending at 0.56 s, while order 0 starts at once and
        // moves for 0.4 s.
        actor.setPosition(destX, destY);

        tl = Timeline.createSequence();
        tl.pushPause(order * 0.03f);
        tl.push(Tween.to(actor, 1, 0.4f + order * 0.05f)
                .target(0.0f, 0.0f)
                .ease(aurelienribon.tweenengine.equations.Back.OUT));
        tl.setCallback(callback);
        tl.start(timeline);
    }

    //
    // Tutorial panel
    //

    public static void playFlyIn(TweenManager timeline, Actor actor, float startX, TweenCallback callback) {
        Timeline tl;

        timeline.killTarget(actor);
        // Travels from (0, 0) to (startX, 0) in 0.5 s, the reverse of playSlide.
        actor.setPosition(0.0f, 0.0f);

        tl = Timeline.createSequence();
        tl.push(Tween.to(actor, 1, 0.5f)
                .target(startX, 0.0f)
                .ease(aurelienribon.tweenengine.equations.Cubic.INOUT));
        tl.setCallback(callback);
        tl.start(timeline);
    }

    //
    // Nudge
    //

    public static void playNudge(TweenManager timeline, Actor actor, float distance, float time) {
        Timeline tl;

        timeline.killTarget(actor);
        // Position and alpha are reset directly rather than through configureActor, so size,
        // origin and rotation keep their current values.
        actor.setPosition(0.0f, 0.0f);
        actor.getColor().a = 1.0f;

        tl = Timeline.createSequence();
        tl.beginParallel();
        {
            // Both tweens share the parallel block and the same duration, so the callback fires
            // after time.
            tl.push(Tween.to(actor, 1, time)
                    .target(0.0f, -distance))
                    .push(Tween.to(actor, 5, time)
                            .target(0.5f)
                            .ease(TweenEquations.easeNone));
        }
        tl.end();
        tl.setCallback(actor);
        tl.start(timeline);
    }

    //
    // Flash
    //

    public static void playFlash(TweenManager timeline, Actor actor, float startX, float startY,
                                 float size, float time, float delay)         {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        float x, y;

        timeline.killTarget(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        Timeline tl = Timeline.createSequence();
        tl.push(Tween.set(actor, 3)
                .target(1.0f, 1.0f));
        tl.push(Tween.set(actor, 5)
                .target(1.0f));
        // After delay, both tweens fall to 0 together over time, for a total of delay plus time.
        tl.pushPause(delay).beginParallel();
        {
            tl.push(Tween.to(actor, 3, time)
                    .target(0.0f, 0.0f)
                    .ease(TweenEquations.easeNone));
            tl.push(Tween.to(actor, 5, time)
                    .target(0.0f)
                    .ease(TweenEquations.easeNone)); }
        tl.end();
        tl.setCallback(actor);
        tl.start(timeline);
    }

    //
    // Starburst
    //

    public static void playBurst(TweenManager timeline, Actor actor,
                                 float startX, float startY, float size, float finalX, float finalY, float time, float delay) {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        final float grow = 1.4f;
        final float shrink = 0.8f;
        final float spin = 20.0f;
        float x, y;

        timeline.killTarget(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        Timeline tl = Timeline.createSequence();
        // The type 8 set uses finalX and finalY at once, before the pause. After delay, type 3
        // goes from 1.4 to 0.8 and type 4 from 20 to 0, both over time with cubic easing.
        tl.push(Tween.set(actor, 8)
                .target(finalX, finalY));
        tl.push(Tween.set(actor, 3)
                .target(grow, grow));
        tl.push(Tween.set(actor, 4)
                .target(spin));
        tl.pushPause(delay).beginParallel();
        {
            tl.push(Tween.to(actor, 3, time)
                    .target(shrink, shrink)
                    .ease(TweenEquations.easeOutCubic));
            tl.push(Tween.to(actor, 4, time)
                    .target(0.0f).ease(TweenEquations.easeOutCubic)); }
        tl.end();
        tl.setCallback(actor);
        tl.start(timeline);
    }

    //
    // Slide
    //

    public static void playSlide(TweenManager timeline, Actor actor, float startX, TweenCallback callback)
    {
        timeline.killTarget(actor);
        actor.setPosition(startX, 0.0f);

        Timeline tl = Timeline.createSequence();
        tl.push(Tween.to(actor, 1, 0.5f).target(0.0f, 0.0f).ease(aurelienribon.tweenengine.equations.Cubic.OUT));
        tl.setCallback(callback);
        tl.start(timeline);
    }

    //
    // Pop
    //

    public static void playPop(TweenManager timeline, Actor actor, float startX, float startY,
                               float size, float time, float delay) {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        float x, y;

        timeline.killTarget(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        Timeline tl = Timeline.createSequence();
        tl.push(Tween.set(actor, 3)
                .target(1.0f, 1.0f));
        tl.push(Tween.set(actor, 5)
                .target(1.0f));
        // The callback fires after delay plus time.
        tl.pushPause(delay)
                .push(Tween.to(actor, 3, time)
                        .target(1.0f, 1.0f));
        tl.setCallback(actor);
        tl.start(timeline);
    }

    //
    // Grow
    //

    public static void playGrow(TweenManager timeline, Actor actor,
                                float startX, float startY, float size, float time, float degrees, float spin, float delay) {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        float x, y;

        timeline.killTarget(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        Timeline tl = Timeline.createSequence();
        tl.push(Tween.set(actor, 3)
                .target(1.0f, 1.0f));
        tl.push(Tween.set(actor, 5)
                .target(1.0f));
        tl.push(Tween.set(actor, 4)
                .target(0.0f));
        // These steps run one after another, not in parallel: the type 4 tween lasting spin, then
        // delay, then the type 3 tween, then the type 5 tween, each lasting time. Spin 0.5, delay
        // 0.2 and time 0.3 finish after 1.3 s.
        tl.push(Tween.to(actor, 4, spin)
                .target(degrees));
        tl.pushPause(delay)
                .push(Tween.to(actor, 3, time)
                        .target(0.0f, 0.0f)
                        .ease(TweenEquations.easeNone));
        tl.push(Tween.to(actor, 5, time)
                .target(0.0f).ease(TweenEquations.easeNone));
        tl.setCallback(actor);
        tl.start(timeline);
    }

    //
    // Shake
    //

    public static void playShake(TweenManager timeline, Actor actor, float distance, TweenCallback callback)
    {
        // Each leg takes 1 s: a move to -distance, a 2 s hold, then a move to +distance, 4 s in
        // all. The start position is not reset, and the Back easing overshoots at both ends.
        final float time = 0.5f * 2;
        Timeline tl;

        timeline.killTarget(actor);

        tl = Timeline.createSequence();
        tl.push(Tween.to(actor, 1, time)
                .target(-distance, 0.0f)
                .ease(aurelienribon.tweenengine.equations.Back.INOUT));
        tl.pushPause(time*2)
                .push(Tween.to(actor, 1, time)
                        .target(distance, 0.0f)
                        .ease(aurelienribon.tweenengine.equations.Back.INOUT));
        tl.setCallback(callback);
        tl.start(timeline);
    }

    //
    // Wiggle
    //

    public static void playWiggle(TweenManager timeline, Actor actor,
                                  float startX, float startY, float size, float time, float delay) {

        final float widthMultiplier = 1.0f;
        final float heightMultiplier = 1.0f;
        final float grow = 2.0f;
        final float shrink = 0.9f;
        float x, y;

        timeline.killTarget(actor);
        x = startX;
        y = startY;
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 1.0f);

        Timeline tl = Timeline.createSequence();
        tl.push(Tween.set(actor, 3)
                .target(1.0f, 1.0f));
        tl.push(Tween.set(actor, 5)
                .target(1.0f));
        // After delay, type 3 grows to 2.0 with a back-in ease while type 5 drops to 0.9, both
        // over the same time.
        tl.pushPause(delay).beginParallel();
        {
            tl.push(Tween.to(actor, 3, time)
                    .target(grow, grow)
                    .ease(TweenEquations.easeInBack));
            tl.push(Tween.to(actor, 5, time)
                    .target(shrink)
                    .ease(TweenEquations.easeNone)); }
        tl.end();
        tl.setCallback(actor);
        tl.start(timeline);
    }

    //
    // Tap
    //

    public static void playTap(TweenManager timeline, Actor actor,
                               float startX, float startY, float size, float time, float delay) {

        final float widthMultiplier = 0.3f;
        final float heightMultiplier = 0.3f;
        float x, y;

        timeline.killTarget(actor);
        x = startX;
        y = startY;
        // Here the 0.3 multipliers become the origin, not the size, and alpha starts at 0.5.
        configureActor(actor, x, y, size, widthMultiplier, heightMultiplier, 0.5f);

        Timeline tl = Timeline.createSequence();
        tl.push(Tween.set(actor, 3)
                .target(0.3f, 0.3f));
        tl.push(Tween.set(actor, 5)
                .target(0.5f));
        tl.beginParallel();
        {
            tl.push(Tween.to(actor, 3, time)
                    .target(1.0f, 1.0f)
                    .ease(TweenEquations.easeNone));
            tl.push(Tween.to(actor, 5, time)
                    .target(1.0f)
                    .ease(TweenEquations.easeNone)); }
        // The delay pause comes after the parallel block, so it postpones the callback rather than
        // the animation; the total is time plus delay.
        tl.end().pushPause(delay).setCallback(actor);
        tl.start(timeline);
    }

    //
    // Places the actor and resets its origin, alpha, z-index, size and
    // rotation.
    //

    public static void configureActor(Actor actor, float x, float y,
                                      float length, float width, float height, float alpha)              {
        // Square form: length serves as both width and height, while the width and height
        // arguments pass through as the origin. (actor, x, y, 64, 1, 1, 1) gives a 64 by 64 actor
        // with origin (1, 1).
        configureActor(actor, x, y, length, length, width, height, alpha);
    }

    public static void configureActor(final Actor actor, float x, float y,
                                      float w, float h, float width, float height, final float alpha)    {
        // The parameters named width and height set the origin, while w and h set the size.
        actor.setOrigin(width, height);
        actor.getColor().a = alpha;
        actor.setPosition(x, y);
        // Every configured actor is moved to z-index 0.
        actor.setZIndex(0);
        actor.setWidth(w);
        actor.setHeight(h);
        actor.setRotation(0.0f);
    }
}
