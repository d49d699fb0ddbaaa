package com.hp.ov.ui.swing.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A modeless dialog with a default panel in the centre and a row of control buttons at the bottom.
 * Subclasses set their own fields and then call initialize() at the end of their constructors.
 * The buttons send their labels as commands to actionPerformed: "OK" applies and hides, "Apply"
 * applies, "Cancel" cancels.
 */
public abstract class AbstractDialog extends JDialog implements ActionListener
{
	/**
	 * The command that a chooser subclass sends with fireActionPerformed().
	 */
	private String actionCommand;

	/**
	 * The ActionListeners of a chooser subclass.
	 */
	private List actionListeners = new ArrayList();

	/**
	 * Gets the window of a component: the component itself when it is a Window, else the window
	 * that holds it; null for null or for a component in no window.
	 */
	public static Window getFrameOrDialog(Component c)
	{
		if (c == null)
			return null;
		if (c instanceof Window)
			return (Window)c;
		return SwingUtilities.getWindowAncestor(c);
	}

	public AbstractDialog(Window owner, String title)
	{
		super(owner, title);
	}

	/**
	 * Builds the content: createDefaultPanel() in the centre, createControlPanel() at the bottom,
	 * then packs the dialog.
	 */
	public void initialize()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createDefaultPanel(), BorderLayout.CENTER);
		getContentPane().add(createControlPanel(), BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Creates the panel that holds the content of the dialog.
	 */
	public abstract JPanel createDefaultPanel();

	/**
	 * Creates the button row; by default OK and Cancel, with OK as the default button.
	 */
	public JPanel createControlPanel()
	{
		return createDefaultControlPanel(0, new String[]{"OK", "Cancel"}, new char[]{'o', 'c'});
	}

	/**
	 * Creates a right-aligned row with one button a label. Each button has the mnemonic at its
	 * index, its label as action command and this dialog as listener; the button at
	 * <i>defaultButton</i> becomes the default button of the dialog.
	 */
	public JPanel createDefaultControlPanel(int defaultButton, String[] labels, char[] mnemonics)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < labels.length; i++)
		{
			JButton button = new JButton(labels[i]);
			button.setMnemonic(mnemonics[i]);
			button.setActionCommand(labels[i]);
			button.addActionListener(this);
			panel.add(button);
			if (i == defaultButton)
				getRootPane().setDefaultButton(button);
		}
		return panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if ("OK".equals(command))
		{
			apply();
			setVisible(false);
		}
		else if ("Apply".equals(command))
			apply();
		else if ("Cancel".equals(command))
			cancel();
	}

	/**
	 * Applies the edits of the dialog; does nothing here.
	 */
	public void apply()
	{
	}

	/**
	 * Drops the edits of the dialog; here it only hides the dialog.
	 */
	public void cancel()
	{
		setVisible(false);
	}

	/**
	 * Updates the UI of the dialog and its components after a LookAndFeel change.
	 */
	public void updateUI()
	{
		SwingUtilities.updateComponentTreeUI(this);
	}

	/**
	 * Creates constraints at gridx 0, gridy 0, with weights 1.0, anchored north-west, filling
	 * horizontally, with insets of 5.
	 */
	public GridBagConstraints createDefaultConstraints()
	{
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 5, 5, 5);
		return gc;
	}

	/**
	 * Creates a chooser dialog owned by this dialog: a FontChooserDialog for "FontChooserDialog",
	 * a ColorChooserDialog for "ColorChooserDialog", otherwise null.
	 */
	public Object getDialog(String type)
	{
		if ("FontChooserDialog".equals(type))
			return new FontChooserDialog(this);
		if ("ColorChooserDialog".equals(type))
			return new ColorChooserDialog(this);
		return null;
	}

	/**
	 * Adds a listener to the ActionEvents of a chooser subclass.
	 */
	public void addActionListener(ActionListener listener)
	{
		actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener)
	{
		actionListeners.remove(listener);
	}

	public void setActionCommand(String command)
	{
		actionCommand = command;
	}

	/**
	 * Sends an ActionEvent with this dialog as source and actionCommand as command to every
	 * listener in actionListeners.
	 */
	protected void fireActionPerformed()
	{
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);
		Object[] listeners = actionListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((ActionListener)listeners[i]).actionPerformed(event);
	}
}
