package com.hp.ov.ui.swing.dialog;

import com.hp.ov.ui.util.IFieldable;
import com.hp.ov.ui.util.IGroupable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the column order and the group order of a table, read again each time the dialog is
 * shown, and a button that opens the table's properties dialog.
 */
public class SummaryDialog extends AbstractDialog
{
	private static final String PROPERTIES_COMMAND = "Table Properties...";

	private IFieldable fieldable;
	private IGroupable groupable;
	private AbstractDialog propertiesDialog;
	private final JLabel columnsText = new JLabel();
	private final JLabel groupingText = new JLabel();

	public SummaryDialog(Window owner, IFieldable fieldable, IGroupable groupable, AbstractDialog propertiesDialog)
	{
		super(owner, "Table Summary");
		this.fieldable = fieldable;
		this.groupable = groupable;
		this.propertiesDialog = propertiesDialog;
		initialize();
	}

	public JPanel createDefaultPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = createDefaultConstraints();
		refreshTexts();

		JLabel columnsL = new JLabel("Columns:");
		columnsL.setLabelFor(columnsText);
		gc.weightx = 0;
		panel.add(columnsL, gc);
		gc.gridx = 1;
		gc.weightx = 1.0;
		panel.add(columnsText, gc);

		JLabel groupingL = new JLabel("Grouping:");
		groupingL.setLabelFor(groupingText);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0;
		panel.add(groupingL, gc);
		gc.gridx = 1;
		gc.weightx = 1.0;
		panel.add(groupingText, gc);

		JButton propertiesButton = new JButton(PROPERTIES_COMMAND);
		propertiesButton.setActionCommand(PROPERTIES_COMMAND);
		propertiesButton.addActionListener(this);
		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.NONE;
		panel.add(propertiesButton, gc);
		return panel;
	}

	public JPanel createControlPanel()
	{
		return createDefaultControlPanel(0, new String[]{"OK"}, new char[]{'o'});
	}

	/**
	 * Reads the column and group order texts again before the dialog is shown.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			refreshTexts();
			// The texts may have grown since the last show.
			pack();
		}
		super.setVisible(visible);
	}

	/**
	 * Opens the properties dialog for the "Table Properties..." button; other commands go to
	 * AbstractDialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (PROPERTIES_COMMAND.equals(e.getActionCommand()))
		{
			propertiesDialog.setLocationRelativeTo(this);
			propertiesDialog.setVisible(true);
		}
		else
			super.actionPerformed(e);
	}

	private void refreshTexts()
	{
		columnsText.setText(fieldable.getColumnOrderText());
		groupingText.setText(groupable.getGroupOrderText());
	}
}
