/*
 * Shows the score as a number label over a background image, in a group sized to that image.
 */
package com.melvevio.games.superplatformer.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.melvevio.games.superplatformer.Assets;

public class ScorePanel extends Group{
	private Image background;
	private Label scoreLabel;
	
	public ScorePanel() {
		background = new Image(Assets.atlas.findRegion("panel_score"));
		addActor(background);
		
		LabelStyle style = new LabelStyle();
		style.font = Assets.numberFont;
		style.fontColor = new Color(0xffffffff);
		
		scoreLabel = new Label("00000",style);
		scoreLabel.setFontScale(0.65f);
		
		scoreLabel.setX(50f);
		scoreLabel.setY(-5);
		
		addActor(scoreLabel);
		
		setSize(background.getWidth(), background.getHeight());
		// Replaces the initial "00000", so the panel shows "0" right after construction.
		setScore(0);
	}
	
	public void setScore(int score) {
		// Concatenation gives plain decimal without padding, e.g. 1500 becomes "1500".
		scoreLabel.setText(score + "");
	}
}
