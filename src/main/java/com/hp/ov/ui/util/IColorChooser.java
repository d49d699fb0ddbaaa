package com.hp.ov.ui.util;

import java.awt.Color;
import java.awt.event.ActionListener;

/**
 * Lets a user choose a colour; the chosen colour is announced by an ActionEvent that carries the
 * action command and has the chooser as its source.
 */
public interface IColorChooser
{
	public Color getEditColor();

	public void setEditColor(Color color);

	public void addActionListener(ActionListener listener);

	public void removeActionListener(ActionListener listener);

	public void setActionCommand(String command);
}
