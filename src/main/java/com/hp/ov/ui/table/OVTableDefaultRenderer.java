package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.OVLabel;
import com.hp.ov.ui.util.StringUtils;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleIcon;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * This is the default cell renderer for OVTable. Boolean values are rendered
 * with a check box, all other values with a label showing their text.
 */
public class OVTableDefaultRenderer implements
		javax.swing.table.TableCellRenderer, OVTableRendererMenu {

	// These represent the current object and cell. Note that when an actual JLabel has been returned from getTableCellRenderrComponent, it will be cached so that that label can be used for subsequest methods from the same cell.
	// This minimizes allocation of large objects (JLabel and subclasses).

	javax.swing.JComponent component = null;

	/**
	 * Every label this renderer draws gets this alignment, applied in setupLabel.
	 */
	private int alignment = javax.swing.JLabel.LEFT;

	private int row = -1;

	private int column = -1;

	private Object value = null;

	/**
	 * One label and one check box are reused for every cell this renderer paints. Any state left
	 * from one cell carries into the next unless it is reset.
	 */
	private OptimizedLabel label = new OptimizedLabel(this);

	private OptimizedCheckBox jCheckbox = new OptimizedCheckBox(this);

	// borders for focused and unfocused cells
	private static Border focusBorder = null;

	private static Border emptyBorder = null;

	static {
		// Read once when the class loads; a later look-and-feel change does not update it.
		focusBorder = javax.swing.UIManager
				.getBorder("Table.focusCellHighlightBorder");

		// Used when the look and feel defines no focus border.
		if (focusBorder == null)
			focusBorder = BorderFactory.createLineBorder(java.awt.Color.red, 2);

		emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
	}

	public OVTableDefaultRenderer() {
		super();
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	//  TableCellRenderer interface

	/**
	 * Return the component that renders the given value.
	 *
	 * The component is then initialized for the existing text value if the value
	 * passed is in fact a String or toString is implemented. The renderer is
	 * also initialized with rendering preferences.
	 */
	@Override
    public java.awt.Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// Kept for later calls on the same cell; setupToolTip reads this.column instead of its own
		// column argument.
		this.row = row;
		this.column = column;
		this.value = value;

		if (value instanceof Boolean) {
			component = jCheckbox;
			// Boolean cells that cannot be edited are drawn with a disabled check box.
			jCheckbox.setEnabled(table.isCellEditable(row, column));
			jCheckbox.setSelected(((Boolean) value).booleanValue());
		} else {
			component = label;
			// The label is shared across cells, so its icon and text are cleared before setupLabel
			// can leave a previous cell's content in place.
			label.setIcon(null);
			label.setText(null);

			setupLabel(label, table, value, isSelected, hasFocus, row, column);
			// Must follow setupLabel, because the tooltip depends on the text and preferred size
			// it sets.
			setupToolTip(label, table, row, column);
		}

		setColorsAndFont(component, table, value, isSelected, hasFocus, row,
				column);
		return component;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	// JComponent subclass methods

	/**
	 * Set the border, colors and font of <i>component </i> for the given
	 * cell.
	 *
	 * @param component
	 *            The component that renders the value.
	 * @param table
	 *            The JTable that holds the JComponent.
	 * @param value
	 *            The value being rendered.
	 * @param isSelected
	 *            boolean indicating whether this value is selected.
	 * @param hasFocus
	 *            boolean indicating if the value has focus.
	 * @param row
	 *            the row of the value
	 * @param column
	 *            the column of the value
	 *
	 */
	public void setColorsAndFont(javax.swing.JComponent component,
			javax.swing.JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		// Only works for an OVTable; any other JTable causes a ClassCastException.
		OVTable ovTable = (OVTable) table;
		// Model-indexed cell colors and fonts need the model column. The row is passed on
		// unchanged as a view row.
		column = table.convertColumnIndexToModel(column);

		// set border to reflect focus
		if (hasFocus) {
			component.setBorder(focusBorder);
		} else {
			component.setBorder(emptyBorder);
		}

		if (!isSelected) {

			// set foreground and background
			component.setBackground(ovTable.getBackground(row, column));
			component.setForeground(ovTable.getForeground(row, column));

			// set the model font for this cell
			component.setFont(ovTable.getFont(row, column));
		} else {

			// set selected foreground and background
			component.setBackground(table.getSelectionBackground());
			component.setForeground(table.getSelectionForeground());

			// set the model font for this cell
			component.setFont(ovTable.getFont(row, column));
		}

	}

	/**
	 * Override this method to add custom rendering or graphics to your own
	 * cells. The Label will be ready to use when this method has been called.
	 *
	 * The default implementation here sets the text and alignment on the
	 * label using the <i>value </i> parameter. Subclasses can call
	 * super.setupLabel to establish defaults, and then perform any custom setup
	 * following the call to super.
	 *
	 * @param component
	 *            The Label that will render the value. Add any
	 *            tags/specifications to this component in order to create
	 *            customized renderers.
	 * @param table
	 *            The JTable that holds the JComponent.
	 * @param value
	 *            The value being rendered.
	 * @param isSelected
	 *            boolean indicating whether this value is selected.
	 * @param hasFocus
	 *            boolean indicating if the value has focus.
	 * @param row
	 *            the row of the value
	 * @param column
	 *            the column of the value
	 */
	public void setupLabel(javax.swing.JComponent component,
			javax.swing.JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		String text = null;
		if (value != null) {
			text = value.toString();
		}

		((javax.swing.JLabel) component).setText(text);
		((javax.swing.JLabel) component).setHorizontalAlignment(alignment);

	}

	/**
	 * Send the update UI message to this component. Called by a TableCellEditor
	 * when the current edit has changed the LookAndFeel.
	 */
	public void updateUI() {
		// component is null until the first cell is rendered. Only the component returned last is
		// updated.
		component.updateUI();
	}

	/**
	 * Set a tool tip with the full text when the cell is too narrow to show
	 * it. Can be customized if needed.
	 */
	protected void setupToolTip(javax.swing.JComponent component,
			javax.swing.JTable table, int row, int column) {

		// Cell width without intercell spacing, compared below with the label's preferred width.
		int width = table.getCellRect(row, this.column, false).getSize().width;

		Dimension preferredSize = component.getPreferredSize();

		String text = null;
		String tipString = null;
		if (component instanceof javax.swing.JLabel) {
			text = ((javax.swing.JLabel) component).getText();
		} else {
			text = "";
		}
		// A null text also gets a tooltip, built from the accessible name, which for an empty
		// label can be the icon's description; with no name there is no tooltip.
		if (width < preferredSize.width || text == null) {

			String name = component.getAccessibleContext().getAccessibleName();
			tipString = name == null ? null : StringUtils.formatHTMLString("<html><body>"
					+ name + "</body></html>", 80);

			// Set on the shared label; from getTableCellRendererComponent this is the same object
			// as component.
			label.setToolTipText(tipString);
		} else {
			component.setToolTipText(null);
		}
	}

	/**
	 * This renderer does not return any default actions.
	 *
	 * (non-Javadoc)
	 *
	 * @see OVTableRendererMenu#getActions()
	 */
	public Action[] getActions() {
		// An empty array still makes the header menu add a separator for this renderer.
		return new Action[] {};
	}

	// Renderer components are only used for painting, so revalidation,
	// repaints and property change events are suppressed.
	private static class OptimizedCheckBox extends JCheckBox {

		private final OVTableDefaultRenderer renderer;

		/**
		 * @param renderer
		 */
		private OptimizedCheckBox(OVTableDefaultRenderer renderer) {
			this.renderer = renderer;
		}

		/**
		 * Overridden for performance reasons.
		 */
		@Override
        public void validate() {
		}

		/**
		 * Overridden for performance reasons.
		 */
		@Override
        public void revalidate() {
		}

		/**
		 * Overridden for performance reasons.
		 */
		@Override
        public void repaint(long tm, int x, int y, int width, int height) {
		}

		/**
		 * Overridden for performance reasons.
		 */
		@Override
        public void repaint(Rectangle rect) {

		}

		/**
		 * Overridden for performance reasons.
		 */
		@Override
        protected void firePropertyChange(String propertyName, Object oldValue,
				Object newValue) {

		}

		/**
		 * Overridden for performance reasons.
		 */
		@Override
        public void firePropertyChange(String propertyName, boolean oldValue,
				boolean newValue) {
		}
	}

	private static class OptimizedLabel extends OVLabel {

		private final OVTableDefaultRenderer renderer;

		/**
		 * @param renderer
		 */
		private OptimizedLabel(OVTableDefaultRenderer renderer) {
			this.renderer = renderer;
		}

		/**
		 * Overridden for performance reasons.
		 */
		public void validate() {
		}

		/**
		 * Overridden for performance reasons.
		 */
		public void revalidate() {
		}

		/**
		 * Overridden for performance reasons.
		 */
		public void repaint(long tm, int x, int y, int width, int height) {
		}

		/**
		 * Overridden for performance reasons.
		 */
		public void repaint(Rectangle rect) {
		}

		/**
		 * Overridden for performance reasons; only "text" changes are fired.
		 */
		protected void firePropertyChange(String propertyName, Object oldValue,
				Object newValue) {
			// "text" changes still reach listeners, so anything that tracks the label's text, such
			// as its UI, stays current.
			if ("text".equals(propertyName)) {
				super.firePropertyChange(propertyName, oldValue, newValue);
			}
		}

		/**
		 * Overridden for performance reasons.
		 */

		public void firePropertyChange(String propertyName, boolean oldValue,
				boolean newValue) {
		}

		public AccessibleContext getAccessibleContext() {

			// set this to new
			accessibleContext = null;

			AccessibleContext context = super.getAccessibleContext();

			String text = getText();
			if (text == null || text.length() == 0) {
				Icon icon = getIcon();
				if (icon != null
						&& icon instanceof Accessible
						&& ((Accessible) icon).getAccessibleContext() instanceof AccessibleIcon) {
					context
							.setAccessibleName(((AccessibleIcon) ((Accessible) icon)
									.getAccessibleContext())
									.getAccessibleIconDescription());
				}
			} else {
				context.setAccessibleName(getText());
			}

			return context;
		}

		/**
		 * Measures with placeholder text when the label is empty, so that the
		 * preferred height is not 0.
		 */
		public Dimension getPreferredSize() {
			boolean placeholder = false;
			String text = getText();
			// Whitespace-only text counts as empty as well.
			if (text == null || text.trim().equals("")) {
				placeholder = true;
				// Setting and restoring the text each fire a "text" change, because this override
				// lets that property through.
				setText("Dummy text to keep the attribute from being 0 Height");
			}
			Dimension size = super.getPreferredSize();
			if (placeholder) {
				setText(text);
			}
			return size;

		}

	}
}
