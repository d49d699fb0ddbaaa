package com.hp.ov.ui.swing.dialog;

import com.hp.ov.ui.util.IFontChooser;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Lets a user choose the family, style and size of a font. OK sends an ActionEvent with the
 * action command and this dialog as source to the listeners.
 */
public class FontChooserDialog extends AbstractDialog implements IFontChooser
{
	/**
	 * The style names; the index of each is its Font style constant (PLAIN, BOLD, ITALIC,
	 * BOLD | ITALIC).
	 */
	private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};

	private final JComboBox familyCB = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private final JComboBox styleCB = new JComboBox(STYLES);
	private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 200, 1));

	public FontChooserDialog(Window owner)
	{
		super(owner, "Font");
		initialize();
	}

	public JPanel createDefaultPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = createDefaultConstraints();
		addRow(panel, gc, "Family:", familyCB);
		addRow(panel, gc, "Style:", styleCB);
		addRow(panel, gc, "Size:", sizeSpinner);
		return panel;
	}

	/**
	 * Adds a label and its field in the row at gc.gridy, then moves gc to the next row.
	 */
	private void addRow(JPanel panel, GridBagConstraints gc, String text, Component field)
	{
		JLabel label = new JLabel(text);
		label.setLabelFor(field);
		gc.gridx = 0;
		panel.add(label, gc);
		gc.gridx = 1;
		panel.add(field, gc);
		gc.gridy++;
	}

	public Font getEditFont()
	{
		return new Font((String)familyCB.getSelectedItem(), styleCB.getSelectedIndex(),
				((Number)sizeSpinner.getValue()).intValue());
	}

	public void setEditFont(Font font)
	{
		familyCB.setSelectedItem(font.getFamily());
		styleCB.setSelectedIndex(font.getStyle());
		sizeSpinner.setValue(Integer.valueOf(font.getSize()));
	}

	/**
	 * Announces the chosen font to the listeners.
	 */
	public void apply()
	{
		fireActionPerformed();
	}
}
