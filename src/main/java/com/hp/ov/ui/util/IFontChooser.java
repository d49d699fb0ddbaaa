package com.hp.ov.ui.util;

import java.awt.Font;
import java.awt.event.ActionListener;

/**
 * Lets a user choose a font; the chosen font is announced by an ActionEvent that carries the
 * action command and has the chooser as its source.
 */
public interface IFontChooser
{
	public Font getEditFont();

	public void setEditFont(Font font);

	public void addActionListener(ActionListener listener);

	public void removeActionListener(ActionListener listener);

	public void setActionCommand(String command);
}
