/*
 * Shows a fixed " combo " title with a larger count number placed over it, both using one label
 * style, and recomputes the number's x position whenever the count changes.
 */
package com.melvevio.games.superplatformer.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.melvevio.games.superplatformer.Assets;

public class ComboPanel extends Group{
	private Label title;
	private Label countLabel;
	
	public ComboPanel() {

		LabelStyle style = new LabelStyle();
		style.font = Assets.labelFont;
		style.fontColor = new Color(0xffb200ff);
		
		title = new Label(" combo ",style);
		title.setX(0);
		title.setY(0);
		addActor(title);
		
		
		
		countLabel = new Label("2",style);
		// Scale 1.5 makes the number larger than the title that shares its style.
		countLabel.setFontScale(1.5f);
		
		// centred on the title, slightly to the left
		countLabel.setX(title.getWidth()/2 - countLabel.getWidth()/2 -10);
		countLabel.setY(title.getTop() -30);
		
		addActor(countLabel);
		
		setSize(title.getWidth(), title.getHeight() + countLabel.getHeight());
		
	}
	
	public void setCount(int count) {
		countLabel.setText(""+count);
		// Same formula as the constructor: half the title width minus half the label's current
		// width, minus 10.
		countLabel.setX(title.getWidth()/2 - countLabel.getWidth()/2 -10);
	}
	
}
