/*
 * Draws a health bar: a background image, a 136-unit track and a nine-patch fill whose width
 * setProgress sets as a fraction of 136.
 */
package com.melvevio.games.superplatformer.hud;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Assets;

public class HpPanel extends Group{
	private Image background, barTrack, barFill ;
	private float maxWidth = 136;
	
	public HpPanel() {

		background = new Image(Assets.atlas.findRegion("panel_gate_hp"));
		addActor(background);

		NinePatch trackRegion = new NinePatch(Assets.atlas.findRegion("panel_bar_track"), 6,6,6,6);
		barTrack = new Image(trackRegion);
		barTrack.setWidth(maxWidth);
		barTrack.setX(0);
		barTrack.setY(0);
		addActor(barTrack);
		
		NinePatch fillRegion = new NinePatch(Assets.atlas.findRegion("panel_bar_hp"), 1,1,6,6);
		barFill = new Image(fillRegion);
		addActor(barFill);
		// Centres the fill horizontally within the background, 6 units above the bottom.
		barFill.setX( (background.getWidth() - maxWidth)  /2);
		barFill.setY(6);

		setSize(background.getWidth(), background.getHeight());
	}

	public void setProgress(float progress) {
		// For example, 0.25 gives 34; values above 1 are not clamped and run past the track.
		float width = maxWidth * progress;
		// Below 2 the width is less than the fill's 1 + 1 side borders, so the fill is hidden
		// instead.
		if (width < 2)
			barFill.setVisible(false);
		else
			barFill.setVisible(true);
		barFill.setWidth(width);
	}

}
