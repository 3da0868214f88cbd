/*
 * Checks the HUD panels. Values set on the world and in settings appear after one frame. Bars and
 * dragon ball icons hide at their limits. The combo counter shows from the second kill and hides
 * after two seconds without one. Helpers find a panel among hud's children, read a Label child's
 * text and list which children are visible.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.platformer.Entity;
import com.melvevio.games.superplatformer.hud.ComboPanel;
import com.melvevio.games.superplatformer.hud.DragonBallPanel;
import com.melvevio.games.superplatformer.hud.ExpPanel;
import com.melvevio.games.superplatformer.hud.HpPanel;
import com.melvevio.games.superplatformer.hud.MoneyPanel;
import com.melvevio.games.superplatformer.hud.ScorePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HUD panels as the world feeds them from the game's numbers. */
@RunWith(RobolectricTestRunner.class)
public class HudTest extends GameHost {

    /**
     * Returns the first hud child of the given type; a missing panel fails with its class name.
     */
    private <T extends Group> T panel(Class<T> type) {
        for (Actor actor : world.hud.getChildren()) if (type.isInstance(actor)) return type.cast(actor);
        throw new AssertionError(type.getSimpleName());
    }

    private static String text(Group panel, int child) {
        return ((Label) panel.getChild(child)).getText().toString();
    }

    private static boolean[] shown(Group panel) {
        boolean[] visible = new boolean[panel.getChildren().size];
        for (int i = 0; i < visible.length; i++) visible[i] = panel.getChild(i).isVisible();
        return visible;
    }

    @Test
    public void panelsShowScoreCashExperienceAndDragonBalls() throws Exception {
        onGame(() -> {
            world.score = 42;
            Assets.settings.setCash(7);
            Assets.settings.setHeroExp(150);
            Assets.settings.setItemDb(2);
            step(1);
            assertEquals("42", text(panel(ScorePanel.class), 1));
            assertEquals("7", text(panel(MoneyPanel.class), 1));
            ExpPanel exp = panel(ExpPanel.class);
            assertEquals("Lv 2", text(exp, 3));
            assertEquals(150, exp.getChild(2).getWidth(), 0.001f);
            boolean[] balls = shown(panel(DragonBallPanel.class));
            assertTrue(balls[0] && balls[1] && !balls[2]);
            return null;
        });
    }

    @Test
    public void barsHideUnderTwoPixelsAndBallsOutsideZeroToThree() throws Exception {
        onGame(() -> {
            HpPanel bar = new HpPanel();
            // Progress is a ratio of 136. 1.9/136 is 1.9 pixels, under 2, so the bar hides, while
            // 2/136 is exactly 2 and shows.
            bar.setProgress(1.9f / 136);
            assertFalse(bar.getChild(2).isVisible());
            bar.setProgress(2f / 136);
            assertTrue(bar.getChild(2).isVisible());
            DragonBallPanel balls = new DragonBallPanel();
            balls.setBallCount(3);
            assertTrue(shown(balls)[2]);
            // A count of 4, outside 0 to 3, hides all three icons.
            balls.setBallCount(4);
            assertFalse(shown(balls)[0] || shown(balls)[1] || shown(balls)[2]);
            return null;
        });
    }

    @Test
    public void comboShowsWhileKillsComeWithinTwoSeconds() throws Exception {
        onGame(() -> {
            ComboPanel combo = panel(ComboPanel.class);
            world.clearChildren();
            world.addActor(world.player);
            Walker far = new Walker();
            far.setPosition(2200, Entity.FLOOR);
            world.addEntity(far);
            // Two walkers are killed on consecutive frames. The panel stays hidden after the first
            // kill, then shows after the second and reads 2.
            for (int i = 0; i < 2; i++) {
                Walker walker = new Walker();
                world.addEntity(walker);
                walker.onBulletHit(new Bullet(1, 100, 0));
                step(1);
                assertEquals(i == 1, combo.isVisible());
            }
            assertEquals("2", text(combo, 1));
            // 121 frames is just over two seconds at 60 per second, so the combo lapses.
            step(121);
            assertFalse(combo.isVisible());
            return null;
        });
    }
}
