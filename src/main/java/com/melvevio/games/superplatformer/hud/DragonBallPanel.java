/*
 * Shows up to three copies of one atlas image in a row, 10 units apart, and setBallCount reveals
 * the leftmost ones to match the given count.
 */
package com.melvevio.games.superplatformer.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Assets;

public class DragonBallPanel extends Group{
	private Image ball1 , ball2, ball3;
	
	public DragonBallPanel() {
		ball1 = new Image(Assets.atlas.findRegion("panel_dragonball"));
		ball1.setPosition(0,0);
		addActor(ball1);
		
		ball2 = new Image(Assets.atlas.findRegion("panel_dragonball"));
		ball2.setPosition(ball1.getRight() + 10,0);
		addActor(ball2);

		ball3 = new Image(Assets.atlas.findRegion("panel_dragonball"));
		ball3.setPosition(ball2.getRight() + 10,0);
		addActor(ball3);
		
		// Width is three image widths plus the two 10-unit gaps.
		setSize( ball1.getWidth() * 3 + 20 , ball1.getHeight());
		
	}
	
	public void setBallCount(int count) {
		// Visibility fills from the left: a count of 2 shows ball1 and ball2 and hides ball3.
		if (count == 0) {
			ball1.setVisible(false);
			ball2.setVisible(false);
			ball3.setVisible(false);
		}else if (count == 1) {
			ball1.setVisible(true);
			ball2.setVisible(false);
			ball3.setVisible(false);
		}else if (count == 2) {
			ball1.setVisible(true);
			ball2.setVisible(true);
			ball3.setVisible(false);
		}else if (count == 3) {
			ball1.setVisible(true);
			ball2.setVisible(true);
			ball3.setVisible(true);
		}else {
			// Counts outside 0 to 3, such as -1 or 4, hide all three, the same as 0.
			ball1.setVisible(false);
			ball2.setVisible(false);
			ball3.setVisible(false);
		}
		
	}
}
