/*
 * Plays frame sequences from a sprite sheet as a scene2d actor. The constructor slices the sheet
 * into one flat frame array. playFrames or showFrame choose which indexes to show, and act moves
 * the position forward by elapsed time. Each step and the end of a non-looping list are reported
 * to the listener, and draw paints the frame at the current position, tinted by the actor's color.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A sprite sheet cut into frames, row by row, that plays lists of frame indexes.
 */
public class AnimatedSprite extends Actor {
    private TextureRegion[] frames;
    private int[] sequence = new int[]{0};
    private int position;
    private boolean looping;
    private boolean playing;
    private float frameTime = 1f / 12;
    private float elapsed;
    private AnimationListener listener;

    public AnimatedSprite(TextureRegion sheet, int frameWidth, int frameHeight) {
        TextureRegion[][] grid = sheet.split(frameWidth, frameHeight);
        // Frames are flattened row by row, so index = row * columns + column, and every row is
        // assumed as wide as the first; e.g. a 3 by 4 grid yields 12 frames, with cell (1, 2) at
        // index 6.
        frames = new TextureRegion[grid.length * grid[0].length];
        int i = 0;
        for (TextureRegion[] row : grid) {
            for (TextureRegion frame : row) {
                frames[i++] = frame;
            }
        }
        setSize(frameWidth, frameHeight);
    }

    public void setFrameRate(int fps) {
        frameTime = 1f / fps;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void playFrames(int[] frames, boolean loop) {
        sequence = frames;
        looping = loop;
        position = 0;
        elapsed = 0;
        playing = true;
    }

    /**
     * Play stops here, so act no longer advances and this frame stays until playFrames is called.
     */
    public void showFrame(int frame) {
        sequence = new int[]{frame};
        position = 0;
        playing = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!playing) return;
        elapsed += delta;
        // The loop catches up when delta exceeds frameTime; e.g. at 12 fps (0.0833 s) a delta of
        // 0.2 steps twice and leaves about 0.033 s. The playing check ends it once a non-looping
        // list finishes.
        while (playing && elapsed >= frameTime) {
            elapsed -= frameTime;
            step();
        }
    }

    private void step() {
        // At the last index a non-looping list stays on its final frame for draw. onAnimationFrame
        // receives the frame index from the list, not the position.
        if (position + 1 < sequence.length) {
            position++;
        } else if (looping) {
            position = 0;
        } else {
            playing = false;
            if (listener != null) listener.onAnimationEnd();
            return;
        }
        if (listener != null) listener.onAnimationFrame(sequence[position]);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // Values in sequence index into frames, so each must be below the frame count.
        batch.draw(frames[sequence[position]], getX(), getY(), getWidth(), getHeight());
    }
}
