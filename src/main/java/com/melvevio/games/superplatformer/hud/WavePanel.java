/*
 * Shows the wave number as a label centred on a background image, offset 10 units left and down,
 * and recentres it horizontally each time the number changes.
 */
package com.melvevio.games.superplatformer.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.melvevio.games.superplatformer.Assets;

public class WavePanel extends Group{
	private Image background;
	private Label waveLabel;
	
	public WavePanel() {
		background = new Image(Assets.atlas.findRegion("panel_wave"));
		addActor(background);
		
		LabelStyle style = new LabelStyle();
		style.font = Assets.numberFont;
		style.fontColor = new Color(0xffffffff);
		
		// Starts empty, so the vertical position below is computed from an empty label's height
		// and is never updated.
		waveLabel = new Label("",style);
		waveLabel.setFontScale(0.75f);
		
		waveLabel.setX(background.getWidth()/2 - waveLabel.getWidth()/2 -10);
		waveLabel.setY(background.getHeight()/2 - waveLabel.getHeight()/2 -10);
		
		addActor(waveLabel);
		
		setSize(background.getWidth(), background.getHeight());
		// Makes the panel show "0" rather than empty text.
		setWave(0);
	}
	
	public void setWave(int wave) {
		waveLabel.setText(wave + "");
		
		// Only x is recomputed; y keeps the value set in the constructor.
		waveLabel.setX(background.getWidth()/2 - waveLabel.getWidth()/2 -10);
	}
}
