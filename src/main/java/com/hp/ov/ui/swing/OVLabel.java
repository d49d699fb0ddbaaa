package com.hp.ov.ui.swing;

import javax.swing.JLabel;

/**
 * The label used by the OV controls. It is opaque, so that the background a cell renderer gives
 * it is painted.
 */
public class OVLabel extends JLabel
{
	public OVLabel()
	{
		super();
		setOpaque(true);
	}
}
