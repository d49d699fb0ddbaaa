package com.hp.ov.ui.swing.dialog;

import com.hp.ov.ui.util.IColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Lets a user choose a colour with a JColorChooser. OK sends an ActionEvent with the action
 * command and this dialog as source to the listeners.
 */
public class ColorChooserDialog extends AbstractDialog implements IColorChooser
{
	private final JColorChooser colorChooser = new JColorChooser();

	public ColorChooserDialog(Window owner)
	{
		super(owner, "Color");
		initialize();
	}

	public JPanel createDefaultPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(colorChooser, BorderLayout.CENTER);
		return panel;
	}

	public Color getEditColor()
	{
		return colorChooser.getColor();
	}

	public void setEditColor(Color color)
	{
		colorChooser.setColor(color);
	}

	/**
	 * Announces the chosen colour to the listeners.
	 */
	public void apply()
	{
		fireActionPerformed();
	}
}
