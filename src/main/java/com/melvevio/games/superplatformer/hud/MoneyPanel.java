/*
 * Shows a money amount as a number label drawn over a background image, in a group sized to that
 * image.
 */
package com.melvevio.games.superplatformer.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.melvevio.games.superplatformer.Assets;

public class MoneyPanel extends Group{
	private Image background;
	private Label amountLabel;
	
	public MoneyPanel() {
		background = new Image(Assets.atlas.findRegion("panel_money"));
		addActor(background);
		
		LabelStyle style = new LabelStyle();
		style.font = Assets.numberFont;
		style.fontColor = new Color(0xffffffff);
		
		// Shows "00000" until setAmount is first called; the constructor does not reset it.
		amountLabel = new Label("00000",style);
		amountLabel.setFontScale(0.65f);
		amountLabel.setX(60f);
		// Negative y puts the label's bottom 5 units below the group's bottom edge.
		amountLabel.setY(-5);
		
		addActor(amountLabel);
		
		setSize(background.getWidth(), background.getHeight());
	}
	
	public void setAmount(int value) {
		// Plain decimal with no zero padding, so 7 shows as "7", not "00007".
		amountLabel.setText(String.valueOf(value));
	}
	
}
