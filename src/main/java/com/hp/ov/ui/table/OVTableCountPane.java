package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.OVLabel;
import com.hp.ov.ui.util.GroupInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Panel showing the row counts per group value for the count order of an OVTable.
 */

public class OVTableCountPane extends JPanel implements PropertyChangeListener
{

    /** The OVTable instance. */
    private OVTable table;

    /**
     * Creates a new OVTableCountPane object based on parameter OVTable entered.
     * <p>
     * Adds the CountPane to the listener list and PropertyChange listener list
     * of the prop modifier, then sets the layout and enable the counting of rows.
     * </p>
     * @param table the OVTable instance.
     */
    public OVTableCountPane(OVTable table)
    {
        this.table = table;

        
        // Listens to the table for "OVTable.properties" and "model", and to its properties object
        // for "CountOrderProperty". Counting stays enabled until close.
        table.addPropertyChangeListener(this);
        table.getPropModifyer().addPropertyChangeListener(this);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        table.getPropModifyer().setCountingEnabled(true);
    }

    /**
     * Closes and removes all components from the OVTable CountPane and removes it from
     * listener lists.
     */
    public void close()
    {
        // Reverses the constructor. The table field is nulled, so this pane must receive no
        // further events after close.
        removeAll();
        setLayout(null);

        
        table.removePropertyChangeListener(this);
        table.getPropModifyer().removePropertyChangeListener(this);
        table.getPropModifyer().setCountingEnabled(false);
        table = null;
    }

    /**
     * Reports a bound property update to listeners that have been registered to
     * track updates of all properties.
     * @param e the PropertyChangeEvent describing the change.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        // When the properties object is replaced, the listener and the counting flag move from the
        // old object to the new one. Only the current object then counts and notifies this pane.
        if ("OVTable.properties".equals(e.getPropertyName()))
        {
            OVTableProperties oldProperties = (OVTableProperties) e.getOldValue();
            if (oldProperties != null)
            {
                oldProperties.removePropertyChangeListener(this);
                oldProperties.setCountingEnabled(false);
            }
            OVTableProperties newProperties = (OVTableProperties) e.getNewValue();
            if (newProperties != null)
            {
                newProperties.addPropertyChangeListener(this);
                newProperties.setCountingEnabled(true);
            }
            addCountingComponents(table.getPropModifyer().getCountOrder());
        } else
        if ("model".equals(e.getPropertyName()))
        {
            addCountingComponents(table.getPropModifyer().getCountOrder());
        } else
        if ("CountOrderProperty".equals(e.getPropertyName()))
        {
            addCountingComponents(table.getPropModifyer().getCountOrder());
        }

    }

    /**
     * Replaces the child components with one count renderer per entry of the count order.
     * @param countOrder the list of GroupInfo entries to count by.
     * @see List
     */
    private synchronized void addCountingComponents(List countOrder)
    {
        // Cleared first, so a null count order leaves the pane empty.
        removeAll();

        if (countOrder == null)
            return;

        // Every entry must be a GroupInfo; there is one renderer per entry, in count order.
        for (int i = 0; i < countOrder.size(); i++)
        {
            add(new CountRenderer(this, (GroupInfo) countOrder.get(i)));
        }

        // The pane must already have a parent when a non-null count order arrives.
        Container container = getParent();
        container.validate();
        container.repaint();
    }



    /** CountPane renderer */
    private static class CountRenderer extends JPanel implements TableModelListener
    {

        /**
         * Creates a new CountRenderer object.
         * @param countPane the owning OVTableCountPane.
         * @param groupInfo the group information.
         */
        public CountRenderer(OVTableCountPane countPane, GroupInfo groupInfo)
        {
            this.countPane = countPane;
            ovlabel = new OVLabel();
            ellipsis = new OVLabel();
            defaultRenderer = new OVTableDefaultRenderer();
            rendererPane = new CellRendererPane();
            hgap = 5;
            list = new ArrayList();

            this.setLayout(new BorderLayout(0, 0));



            // Builds a separate blocking, sort and group chain over the same base model instead of
            // regrouping the table's own models. The table's sort model must be an
            // OVTableSortModel.
            OVTableSortModel tableSortModel = (OVTableSortModel) countPane.table.getSortModel();

            TableModel tableModel = tableSortModel.getModel();

            OVTableBlockingModel blockingModel = new OVTableBlockingModel(tableModel);

            OVTableSortModel sortModel = new OVTableSortModel(blockingModel);

            OVTableGroupModel groupModel = new OVTableGroupModel(sortModel, this);

            groupModel.setDefaultExpand(false);

            // Kept in a field so tableChanged can reapply the same one-entry order.
            list.add(groupInfo);

            groupModel.setSortOrder(list);

            this.groupModel = groupModel;
            this.groupModel.addTableModelListener(this);

            setLayout(new FlowLayout(FlowLayout.LEADING, hgap, hgap));

            add(rendererPane, BorderLayout.CENTER);

            ovlabel.setFont(countPane.table.getFont());
            ellipsis.setFont(countPane.table.getFont());

            ellipsis.setText("...");
        }

        /**
         * Determines the renderer for the row object.
         * @return the TableCellRenderer for the row object.
         * @see TableCellRenderer
         */
        public TableCellRenderer getRenderer()
        {
            // Created once and cached. The column name of the first group's model index is the key
            // for the factory; with no factory, a DefaultTableCellRenderer is used.
            if (rend == null)
            {
                OVTableGroupModel.GroupData data = (OVTableGroupModel.GroupData) groupModel.getValueAt(0, 0);
                String className = groupModel.getColumnName(data.getModelIndex());

                OVTableDataTypeFactory dataTypeFactory = countPane.table.getDataTypeFactory();
                if (dataTypeFactory != null)
                    rend = (TableCellRenderer) dataTypeFactory.getDataTypeRenderer(className);
                else
                    rend = new DefaultTableCellRenderer();
            }
            return rend;
        }

        /**
         * Determines the minimum size of this component.
         * @return the minimum dimensions needed for this component to display correctly.
         * @see Dimension
         */
        public Dimension getMinimumSize()
        {
            // Only room for the ellipsis plus insets, so the pane can shrink down to "...".
            Insets insets = getInsets();
            Dimension ellipsisSize = ellipsis.getMinimumSize();
            return new Dimension(insets.left + insets.right + ellipsisSize.width, insets.top + insets.bottom + ellipsisSize.height);
        }

        /**
         * Determines the preferred size of this component from the header, the
         * separators, the rendered group values and their counts.
         * @return the preferredSize property.
         */
        public Dimension getPreferredSize()
        {
            // Sums the header and, for each row, a separator of width hgap before every row but the
            // first, the value and the count label, each followed by hgap, as paintChildren draws
            // them; the height is the tallest piece. Example with zero insets, hgap 5, header 40,
            // two rows with value 30 and label 10: 45 + 35 + 15 + 10 + 35 + 15 = 155.
            int modelRowCount = groupModel.getRowCount();
            Insets insets = getInsets();
            int preferredWidth = insets.left + insets.right;
            int preferredHeight = insets.top + insets.bottom;

            JComponent headerComp = getHeaderComponent();
            // With no group data at row 0, the renderer takes no space.
            if (headerComp == null)
                return new Dimension(0, 0);

            Dimension headerPreferredSize = headerComp.getPreferredSize();
            preferredWidth += headerPreferredSize.width + hgap;
            int maxPreferredHeight = preferredHeight > headerPreferredSize.height ? preferredHeight : headerPreferredSize.height;

            for (int rowIndex = 0; rowIndex < modelRowCount; rowIndex++)
            {
                if (rowIndex > 0)
                {
                    JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
                    separator.setSize(hgap, maxPreferredHeight);
                    preferredWidth += separator.getWidth() + hgap;
                }

                JComponent renderingComp = getRenderingComponent(rowIndex);
                Dimension renderingPreferredSize = renderingComp.getPreferredSize();
                preferredWidth += renderingPreferredSize.width + hgap;
                maxPreferredHeight = maxPreferredHeight > renderingPreferredSize.height ? maxPreferredHeight : renderingPreferredSize.height;

                // The label text was set by getRenderingComponent just above, so this size matches
                // this row's count.
                Dimension ovlabelPreferredSize = ovlabel.getPreferredSize();
                preferredWidth += ovlabelPreferredSize.width + hgap;
                maxPreferredHeight = maxPreferredHeight > ovlabelPreferredSize.height ? maxPreferredHeight : ovlabelPreferredSize.height;
            }

            return new Dimension(preferredWidth, maxPreferredHeight);
        }

        /**
         * Gets the rendering component for a group row and sets the count label text.
         * @param row the index of the group row.
         * @return JComponent the rendering component of the Panel.
         * @see JComponent
         */
        public JComponent getRenderingComponent(int row)
        {

            // Side effect: the shared count label receives this row's item count. The value shown
            // is the last key element; a null key renders as "(Unset)" through the default
            // renderer.
            OVTableGroupModel.GroupData data = (OVTableGroupModel.GroupData) groupModel.getValueAt(row, 0);
            Object[] key = data.getObjects();
            Object lastKey = key[key.length - 1];
            ovlabel.setText("" + data.getItems());

            JComponent rendComp = null;

            if (lastKey != null)
            {

                rendComp = (JComponent) getRenderer().getTableCellRendererComponent(countPane.table, lastKey, false, false, 0, 0);

            } else
            {
                rendComp = (JComponent) defaultRenderer.getTableCellRendererComponent(countPane.table, "(Unset)", false, false, 0, 0);
            }
            // The renderer's border and colours are replaced so the value blends into this panel.
            rendComp.setBorder(new EmptyBorder(0, 0, 0, 0));
            rendComp.setForeground(getForeground());
            rendComp.setBackground(getBackground());
            return rendComp;
        }

        /**
         * Gets the header renderer component for this component.
         * @return JComponent the header rendering component.
         * @see JComponent
         */
        public JComponent getHeaderComponent()
        {
            OVTableGroupModel.GroupData data = (OVTableGroupModel.GroupData) groupModel.getValueAt(0, 0);
            if (data == null)
                return null;

            int index = data.getModelIndex();
            // The header comes from a column created for the group's model index. When that column
            // has no header renderer, the table header's default renderer is used.
            TableColumn column = countPane.table.createColumnFromModelIndex(index);

            TableCellRenderer renderer = column.getHeaderRenderer();
            if (renderer == null)
                renderer = countPane.table.getTableHeader().getDefaultRenderer();
            JComponent component = (JComponent) renderer.getTableCellRendererComponent(countPane.table, column.getHeaderValue(), false, false, -1, -1);

            // Keeps the renderer's spacing while dropping the border it would paint.
            component.setBorder(new EmptyBorder(component.getInsets()));
            component.setFont(countPane.table.getTableHeader().getFont());
            component.setBackground(getBackground());
            return component;
        }

        /**
         * Paints the header, the group values and their counts side by side,
         * ending with an ellipsis when the available width runs out.
         * @param graphics the graphics context of this component.
         * @see Graphics
         */
        public void paintChildren(Graphics graphics)
        {
            // Pieces are painted through the CellRendererPane rather than as real children, left
            // to right. Painting stops with "..." at the first piece that does not fit.
            int modelRowCount = groupModel.getRowCount();

            //
            // Do simple ellipsis test...

            Insets insets = getInsets();
            int initialXPos = insets.left;
            int initialYPos = insets.top;

            int totalPixelWidth = getWidth() - insets.right;
            int totalPixelHeight = getHeight();
            int ellipsisWidth = ellipsis.getPreferredSize().width;

            if (modelRowCount > 0)
            {
                JComponent headerComp = getHeaderComponent();
                int headerpreferredwidth = headerComp.getPreferredSize().width;
                // If even the header plus its gap does not fit, only the ellipsis is drawn.
                if ((initialXPos + headerpreferredwidth) + hgap > totalPixelWidth)
                {
                    rendererPane.paintComponent(graphics, ellipsis, this, initialXPos, initialYPos, ellipsisWidth, totalPixelHeight);
                    return;
                }

                rendererPane.paintComponent(graphics, headerComp, this, initialXPos, initialYPos, headerpreferredwidth, totalPixelHeight);
                initialXPos += headerpreferredwidth + hgap;

                for (int rowIndex = 0; rowIndex < modelRowCount; rowIndex++)
                {
                    if (rowIndex > 0)
                    {
                        // A separator goes before every row but the first. Its width is hgap, so
                        // with hgap 5 it advances x by 10.
                        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
                        separator.setSize(hgap, totalPixelHeight);
                        int sepWidth = separator.getWidth();
                        rendererPane.paintComponent(graphics, separator, this, initialXPos, initialYPos, separator.getWidth(), totalPixelHeight);

                        initialXPos += sepWidth + hgap;
                    }

                    JComponent renderingComponent = getRenderingComponent(rowIndex);

                    // Measured after getRenderingComponent so the width matches this row's count
                    // text. The count is drawn before the value.
                    int ovLabelWidth = ovlabel.getPreferredSize().width;
                    int renderingCompWidth = renderingComponent.getPreferredSize().width;
                    if (initialXPos + ovLabelWidth + hgap > totalPixelWidth)
                    {
                        rendererPane.paintComponent(graphics, ellipsis, this, initialXPos, initialYPos, ellipsisWidth, totalPixelHeight);

                        break;
                    }

                    rendererPane.paintComponent(graphics, ovlabel, this, initialXPos, initialYPos, ovLabelWidth, totalPixelHeight);
                    initialXPos += ovLabelWidth + hgap;

                    if (initialXPos + renderingCompWidth + hgap > totalPixelWidth)
                    {
                        rendererPane.paintComponent(graphics, ellipsis, this, initialXPos, initialYPos, ellipsisWidth, totalPixelHeight);

                        break;
                    }

                    rendererPane.paintComponent(graphics, renderingComponent, this, initialXPos, initialYPos, renderingCompWidth, totalPixelHeight);
                    initialXPos += renderingCompWidth + hgap;
                }
            }
        }

        /**
         * Invoked by the model when the models data has been changed.
         * @param tableModelEvent the event describing the change.
         */
        public void tableChanged(TableModelEvent tableModelEvent)
        {
            // A first row of HEADER_ROW signals a structure change, so the order is reapplied to
            // regroup. Every event repaints.
            switch (tableModelEvent.getFirstRow())
            {
            case TableModelEvent.HEADER_ROW: // -1
                groupModel.setSortOrder(list);
                break;

            default:
                break;
            }
            repaint();
        }

        /** GroupModel */
        private OVTableGroupModel groupModel;

        /** Label showing the item count of a group. */
        private final OVLabel ovlabel;

        /** Label showing an ellipsis when the width runs out. */
        private final OVLabel ellipsis;

        /** TableCellRenderer instance. */
        private TableCellRenderer rend;

        /** Default table cell renderer. */
        private TableCellRenderer defaultRenderer;

        /** Pane used to paint the renderer components. */
        private final CellRendererPane rendererPane;

        /** Horizontal gap. */
        private int hgap;

        /** Sort order passed to the group model. */
        private final ArrayList list;

        /** The OVTableCountPane instance. */
        private final OVTableCountPane countPane;

    } // end of class CountRenderer

} // end of class OVTableCountPane
