/*
 * Draws an experience bar over a background image, with a level label to its left. setProgress
 * scales a nine-patch fill against a 300-unit maximum, and setLevel rewrites the label text.
 */
package com.melvevio.games.superplatformer.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.melvevio.games.superplatformer.Assets;

public class ExpPanel extends Group{

	private Image background, barTrack, barFill ;

	private Label levelLabel;
	/**
	 * Full fill width, also used as the track's width.
	 */
	private float maxWidth = 300;
	
	public ExpPanel() {

		background = new Image(Assets.atlas.findRegion("panel_gate_exp"));
		addActor(background);
		
		NinePatch trackRegion = new NinePatch(Assets.atlas.findRegion("panel_bar_track"), 6,6,6,6);
		barTrack = new Image(trackRegion);
		barTrack.setWidth(maxWidth);
		barTrack.setX(0);
		barTrack.setY(0);
		addActor(barTrack);
		
		NinePatch fillRegion = new NinePatch(Assets.atlas.findRegion("panel_bar_exp"), 1,1,5,5);
		barFill = new Image(fillRegion);
		// Centres the fill horizontally within the background.
		barFill.setX( (background.getWidth() - maxWidth)  /2);
		barFill.setY(6);
		addActor(barFill);
		

		// The group takes the background's size, so the label placed at negative x lies outside
		// its bounds.
		setSize(background.getWidth(), background.getHeight());
		
		LabelStyle style = new LabelStyle();
		style.font = Assets.labelFont;
		style.fontColor = new Color(0xffffffff);
		
		// Shows "Lv 2" until setLevel is first called.
		levelLabel = new Label("Lv 2",style);
		levelLabel.setX(-100);
		// Uses getHeight, so it must follow setSize above; before that call the group height is 0.
		levelLabel.setY( getHeight() / 2 - levelLabel.getHeight() / 2 + 6 );
		addActor(levelLabel);
		
	}

	public void setLevel(int level) {
		levelLabel.setText("Lv " + level);
	}
 
	// progress is the filled fraction of the bar; too narrow a fill is hidden
	public void setProgress(float progress) {
		// Progress is not clamped: 0.5 gives 150, while 1.2 gives 360, wider than the track.
		float width = maxWidth * progress;
		// Below 2 units the fill would be narrower than its 1-unit left plus 1-unit right borders,
		// so it is hidden; e.g. 0.005 gives 1.5.
		if (width < 2)
			barFill.setVisible(false);
		else
			barFill.setVisible(true);
		barFill.setWidth(width);
	}

}
