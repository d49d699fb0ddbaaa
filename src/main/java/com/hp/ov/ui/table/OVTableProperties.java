package com.hp.ov.ui.table;

import com.hp.ov.ui.util.GroupInfo;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * The display properties of an OVTable: fonts, colours, alternate row colours, grid lines,
 * auto-resize mode and the count order. Each setter fires a property change named after the
 * property, which the table applies; the count order fires "CountOrderProperty".
 */
public class OVTableProperties
{
	private static final String COUNT_ORDER = "CountOrderProperty";

	private OVTable table;
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private Map values = new HashMap();
	private List countOrder = new ArrayList();
	private boolean countingEnabled = false;

	public OVTableProperties(OVTable table)
	{
		this.table = table;
		values.put("AltBackground", getDefaultAltBackground());
		values.put("Background", getDefaultBackground());
		values.put("Foreground", getDefaultForeground());
		values.put("HeaderForeground", getDefaultHeaderForeground());
		values.put("HeaderBackground", getDefaultHeaderBackground());
		values.put("AltColoring", Boolean.FALSE);
		values.put("ShowHorizontalLines", Boolean.valueOf(getDefaultShowHorizontalLines()));
		values.put("ShowVerticalLines", Boolean.valueOf(getDefaultShowVerticalLines()));
		values.put("AutoResizeMode", Integer.valueOf(getDefaultAutoResizeMode()));
		values.put("HeaderFont", getDefaultHeaderFont());
		values.put("RowFont", getDefaultRowFont());
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(listener);
	}

	private void set(String name, Object value)
	{
		Object old = values.put(name, value);
		support.firePropertyChange(name, old, value);
	}

	/**
	 * Sets whether a count pane shows counts, so that the count order can be edited.
	 */
	public void setCountingEnabled(boolean enabled) { countingEnabled = enabled; }

	public boolean getCountingEnabled() { return countingEnabled; }

	/**
	 * Gets the GroupInfo entries that the rows are counted by.
	 */
	public List getCountOrder() { return countOrder; }

	public void setCountOrder(List order)
	{
		List old = countOrder;
		countOrder = order;
		support.firePropertyChange(COUNT_ORDER, old, order);
	}

	/**
	 * Creates the count entry for the field at the given position in getFieldNames().
	 */
	public GroupInfo createCountInfo(int index) { return new GroupInfo(index + 1); }

	/**
	 * Gets the position in getFieldNames() of the field of a count entry.
	 */
	public int getIndex(GroupInfo info) { return info.getModelIndex() - 1; }

	/**
	 * Gets the names of the table's model columns after the control column 0.
	 */
	public String[] getFieldNames()
	{
		String[] names = new String[table.getModel().getColumnCount() - 1];
		for (int i = 0; i < names.length; i++)
			names[i] = table.getModel().getColumnName(i + 1);
		return names;
	}

	public Color getAltBackground() { return (Color)values.get("AltBackground"); }

	public void setAltBackground(Color color) { set("AltBackground", color); }

	public Color getDefaultAltBackground() { return new Color(232, 238, 247); }

	public Color getBackground() { return (Color)values.get("Background"); }

	public void setBackground(Color color) { set("Background", color); }

	public Color getDefaultBackground() { return UIManager.getColor("Table.background"); }

	public Color getForeground() { return (Color)values.get("Foreground"); }

	public void setForeground(Color color) { set("Foreground", color); }

	public Color getDefaultForeground() { return UIManager.getColor("Table.foreground"); }

	public Color getHeaderForeground() { return (Color)values.get("HeaderForeground"); }

	public void setHeaderForeground(Color color) { set("HeaderForeground", color); }

	public Color getDefaultHeaderForeground() { return UIManager.getColor("TableHeader.foreground"); }

	public Color getHeaderBackground() { return (Color)values.get("HeaderBackground"); }

	public void setHeaderBackground(Color color) { set("HeaderBackground", color); }

	public Color getDefaultHeaderBackground() { return UIManager.getColor("TableHeader.background"); }

	/**
	 * Tells whether odd rows are painted with the alternate background.
	 */
	public boolean getAltColoring() { return ((Boolean)values.get("AltColoring")).booleanValue(); }

	public void setAltColoring(boolean alternate) { set("AltColoring", Boolean.valueOf(alternate)); }

	public boolean getShowHorizontalLines() { return ((Boolean)values.get("ShowHorizontalLines")).booleanValue(); }

	public void setShowHorizontalLines(boolean show) { set("ShowHorizontalLines", Boolean.valueOf(show)); }

	public boolean getDefaultShowHorizontalLines() { return true; }

	public boolean getShowVerticalLines() { return ((Boolean)values.get("ShowVerticalLines")).booleanValue(); }

	public void setShowVerticalLines(boolean show) { set("ShowVerticalLines", Boolean.valueOf(show)); }

	public boolean getDefaultShowVerticalLines() { return true; }

	/**
	 * Gets the auto-resize mode, one of JTable's AUTO_RESIZE constants.
	 */
	public int getAutoResizeMode() { return ((Integer)values.get("AutoResizeMode")).intValue(); }

	public void setAutoResizeMode(int mode) { set("AutoResizeMode", Integer.valueOf(mode)); }

	public int getDefaultAutoResizeMode() { return JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS; }

	public Font getHeaderFont() { return (Font)values.get("HeaderFont"); }

	public void setHeaderFont(Font font) { set("HeaderFont", font); }

	public Font getDefaultHeaderFont() { return UIManager.getFont("TableHeader.font"); }

	public Font getRowFont() { return (Font)values.get("RowFont"); }

	public void setRowFont(Font font) { set("RowFont", font); }

	public Font getDefaultRowFont() { return UIManager.getFont("Table.font"); }
}
