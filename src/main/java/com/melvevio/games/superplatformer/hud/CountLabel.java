/*
 * Shows one integer in the number font at 0.55 scale, starting at 0.
 */
package com.melvevio.games.superplatformer.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.melvevio.games.superplatformer.Assets;

public class CountLabel extends Group{
	private Label valueLabel;
	
	public CountLabel() {
		
		LabelStyle style = new LabelStyle();
		style.font = Assets.numberFont;
		style.fontColor = new Color(0xffffffff);
		
		// The Label constructor sizes the actor from its initial text, so width and height come
		// from "555" before the text is set to "0".
		valueLabel = new Label("555",style);
		addActor(valueLabel);
		
		valueLabel.setFontScale(0.55f);
		
		valueLabel.setX(0);
		valueLabel.setY(0);
		
		valueLabel.setText("0");
	}
	
	public void setValue(int value) {
		// String.valueOf gives plain decimal with no padding, e.g. 42 becomes "42" and -3 becomes
		// "-3".
		valueLabel.setText(String.valueOf(value));
	}
}
