/*
 * Edits how a table is displayed: fonts, row and header colors, alternate row coloring, grid
 * lines, auto-resize mode and one counting attribute, all held by an OVTableProperties object.
 * loadValues copies the properties into working fields, updateForm shows those fields on the
 * widgets, actionPerformed changes them as widgets and chooser dialogs fire events, and only apply
 * writes them back. Font and color choosers are built on first use through LazyResourceDialog,
 * which registers this dialog as their listener, so each chooser's edits come back through
 * actionPerformed under its own action command. The counting combo box uses NoneComboBoxModel,
 * which puts a "None" row ahead of the sorted field names. The chooser wrappers stay null until
 * createDefaultPanel runs, and closeDialogs, updateUI and the show-dialog commands all call into
 * them.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IColorChooser;
import com.hp.ov.ui.util.IFontChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The fields below hold pending values; the table properties change only when apply runs, and
 * loadValues or cancel throw the pending values away.
 */
public class OVTableOtherDialog extends AbstractDialog implements ActionListener {

    /**
     * Both the source that loadValues and updateForm read and the target that apply writes;
     * dispose sets it to null.
     */
    private OVTableProperties properties = null;
    private Font headerFont;
    private Font rowFont;
    private Color foreground;
    private Color background;
    private Color altBackground;
    private Color headerForeground;
    private Color headerBackground;
    /**
     * Holds the selected index of autoResizeModeCB, and apply passes that index unchanged to
     * setAutoResizeMode; for example "Last Column" is stored as 3.
     */
    private int autoResizeMode;
    /**
     * Shown by updateForm on the checkbox, but apply reads the checkbox state directly rather than
     * this field.
     */
    private boolean alternate;
    private boolean showVerticalGrid;
    private boolean showHorizontalGrid;
    /**
     * The order must match the mode numbers, because a mode's position in this array is both the
     * combo index and the value handed to the properties.
     */
    private static final String[] MODES = { "None", "Next Column",
            "Subsequent Columns", "Last Column", "All Columns" };
    private final JCheckBox alternateRowColors = new JCheckBox();
    private final JButton abgButton = new JButton();
    private final JButton bgButton = new JButton();
    private final JButton fgButton = new JButton();
    private final JButton hbgButton = new JButton();
    private final JButton hfgButton = new JButton();
    private final JCheckBox showVerticalGridCB = new JCheckBox();
    private final JCheckBox showHorizontalGridCB = new JCheckBox();
    private final JComboBox autoResizeModeCB = new JComboBox(MODES);
    private final JLabel fieldL = new JLabel();
    private final JComboBox fieldCB = new JComboBox();
    private final JButton headerFontButton = new JButton();
    private final JButton rowFontButton = new JButton();
    /**
     * Holds countPanel only while counting is enabled; updateForm adds or removes it, so the
     * counting section disappears without rebuilding the form.
     */
    private final JPanel countPanelArea = new JPanel();
    private final JPanel countPanel = new JPanel();
    /**
     * Caches the built form so repeated createDefaultPanel calls return the same panel and do not
     * add listeners a second time.
     */
    private JPanel defaultPanel = null;
    //Resources
    private LazyResourceDialog headerForegroundColorChooser;
    /**
     * Each wrapper is created in createDefaultPanel and set to null in dispose; the dialog inside
     * it is created only when it is first shown.
     */
    private LazyResourceDialog headerBackgroundColorChooser;
    private LazyResourceDialog rowForegroundColorChooser;
    private LazyResourceDialog rowBackgroundColorChooser;
    private LazyResourceDialog rowAlternateBackgroundColorChooser;
    private LazyResourceDialog headerFontChooser;
    private LazyResourceDialog rowFontChooser;

    /**
     * Creates the dialog without a parent component; the other constructor then receives null as
     * its parent.
     */
    public OVTableOtherDialog(OVTableProperties properties) {
        this(null, properties);
    }

    /**
     * loadValues runs before initialize so the working fields are filled; createDefaultPanel reads
     * headerFont, rowFont, autoResizeMode and alternate while it sets up the widgets.
     */
    public OVTableOtherDialog(Component parent, OVTableProperties properties) {
        super(AbstractDialog.getFrameOrDialog(parent), "Table Properties");
        this.properties = properties;
        loadValues();
        initialize();
    }

    /**
     * Each time the dialog is shown, edits that were never applied are discarded: the fields are
     * reloaded from the properties and the widgets are refreshed, including the counting
     * selection.
     */
    public void setVisible(boolean bSetVisible) {
        if (bSetVisible) {
            loadValues();
            updateForm();
        }
        super.setVisible(bSetVisible);
    }

    /**
     * Only the working fields are filled here; the widgets change when updateForm runs.
     */
    public void loadValues() {
        altBackground = properties.getAltBackground();
        background = properties.getBackground();
        foreground = properties.getForeground();
        headerForeground = properties.getHeaderForeground();
        headerBackground = properties.getHeaderBackground();
        alternate = properties.getAltColoring();
        showHorizontalGrid = properties.getShowHorizontalLines();
        showVerticalGrid = properties.getShowVerticalLines();
        autoResizeMode = properties.getAutoResizeMode();
        headerFont = properties.getHeaderFont();
        rowFont = properties.getRowFont();
    }

    /**
     * closeDialogs has to run while the chooser wrappers still exist, because it calls each one;
     * after that, every reference is dropped before the superclass disposes the window.
     */
    public void dispose() {
        closeDialogs();
        removeAll();
        headerFontChooser = null;
        rowFontChooser = null;
        headerBackgroundColorChooser = null;
        headerForegroundColorChooser = null;
        rowBackgroundColorChooser = null;
        rowForegroundColorChooser = null;
        rowAlternateBackgroundColorChooser = null;
        properties = null;
        altBackground = null;
        background = null;
        foreground = null;
        headerForeground = null;
        headerBackground = null;
        headerFont = null;
        rowFont = null;
        super.dispose();
    }

    /**
     * Stacks four titled sections in one column by advancing gridy: counting, header font and
     * colors, row font and colors, then grid lines. The seven chooser wrappers are made at the
     * end, but no chooser dialog is created until one is shown.
     */
    public JPanel createDefaultPanel() {
        if (defaultPanel != null) {
            return defaultPanel;
        }
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());

        //Counting panel
        countPanel
                .setBorder(BorderFactory.createTitledBorder("Counting"));
        countPanel.setLayout(new GridBagLayout());
        fieldL.setText("Attribute:");
        // Row 0 of this model is "None", so selecting index 0 means no counting attribute.
        fieldCB.setModel(new NoneComboBoxModel(this, properties.getFieldNames(), 0));
        fieldCB.setSelectedIndex(0);
        fieldL.setLabelFor(fieldCB);
        countPanel.add(fieldL, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        5, 5, 5, 5), 0, 0));
        countPanel.add(fieldCB, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        5, 5, 5, 5), 0, 0));
        countPanelArea.setLayout(new BorderLayout());
        countPanelArea.add(countPanel, BorderLayout.CENTER);

        // Header Font
        JPanel hfp = new JPanel();
        headerFontButton.setFont(headerFont);
        headerFontButton.setText("Font...");
        headerFontButton.setActionCommand("showHeaderFontDialog");
        headerFontButton.addActionListener(this);
        headerFontButton.setMnemonic('f');
        hfp.setLayout(new GridBagLayout());
        hfp.setBorder(BorderFactory.createTitledBorder("Header Font"));

        // Puts the font button in column 0; the same constraints are then moved to column 1 for
        // the panel of mode and color buttons.
        GridBagConstraints outerGC = createDefaultConstraints();
        outerGC.fill = GridBagConstraints.NONE;
        hfp.add(headerFontButton, outerGC);
        outerGC.gridx = 1;
        outerGC.gridy = 0;
        outerGC.weightx = 0;
        outerGC.weighty = 0;
        outerGC.fill = GridBagConstraints.NONE;
        JPanel rpPanel = new JPanel();
        rpPanel.setLayout(new GridBagLayout());

        GridBagConstraints gc = createDefaultConstraints();
        gc.weighty = 0;
        rpPanel.add(autoResizeModeCB, gc);
        // actionPerformed recognizes this combo box by this command string.
        autoResizeModeCB.setActionCommand("Auto Size:");
        autoResizeModeCB.addActionListener(this);
        autoResizeModeCB.setSelectedIndex(autoResizeMode);

        hfgButton.setText("Foreground...");
        hfgButton.setActionCommand("showHeaderForegroundDialog");
        hfgButton.addActionListener(this);
        gc.gridy = 1;
        rpPanel.add(hfgButton, gc);
        hbgButton.setText("Background...");
        hbgButton.setActionCommand("showHeaderBackgroundDialog");
        hbgButton.addActionListener(this);
        gc.gridy = 2;
        rpPanel.add(hbgButton, gc);

        hfp.add(rpPanel, outerGC);

        // The row section mirrors the header section: the font button in column 0 and a column of
        // controls beside it.
        JPanel rfp = new JPanel();
        rowFontButton.setFont(rowFont);
        rowFontButton.setText("Font...");
        rowFontButton.setActionCommand("showRowFontDialog");
        rowFontButton.addActionListener(this);
        rfp.setLayout(new GridBagLayout());
        rfp.setBorder(BorderFactory.createTitledBorder("Row Font"));

        GridBagConstraints outerGC2 = createDefaultConstraints();
        outerGC2.fill = GridBagConstraints.NONE;
        rfp.add(rowFontButton, outerGC2);
        outerGC2.gridx = 1;
        outerGC2.gridy = 0;
        outerGC2.weightx = 0;
        outerGC2.weighty = 0;
        outerGC2.fill = GridBagConstraints.NONE;
        JPanel cpPanel = new JPanel();
        cpPanel.setLayout(new GridBagLayout());

        GridBagConstraints gc2 = createDefaultConstraints();
        gc2.weighty = 0;
        alternateRowColors.setSelected(alternate);
        // A JCheckBox with no action command set reports its text as the command, so this label is
        // the string actionPerformed matches; the grid checkboxes below work the same way.
        alternateRowColors.setText("Alternate Colors");
        alternateRowColors.addActionListener(this);
        cpPanel.add(alternateRowColors, gc2);

        fgButton.setText("Foreground...");
        fgButton.setActionCommand("showRowForegroundDialog");
        fgButton.addActionListener(this);
        gc2.gridy = 1;
        cpPanel.add(fgButton, gc2);
        bgButton.setText("Background...");
        bgButton.setActionCommand("showRowBackgroundDialog");
        bgButton.addActionListener(this);
        gc2.gridy = 2;
        cpPanel.add(bgButton, gc2);
        abgButton.setText("AltBackground...");
        abgButton.setActionCommand("showRowAltBackgroundDialog");
        abgButton.addActionListener(this);
        gc2.gridy = 3;
        cpPanel.add(abgButton, gc2);

        rfp.add(cpPanel, outerGC2);

        JPanel lpPanel = new JPanel();
        lpPanel.setLayout(new GridBagLayout());
        lpPanel.setBorder(BorderFactory.createTitledBorder("Grid"));
        showHorizontalGridCB.setText("Horizontal Lines");
        showHorizontalGridCB.addActionListener(this);
        showVerticalGridCB.setText("Vertical Lines");
        showVerticalGridCB.addActionListener(this);
        GridBagConstraints outerGC3 = createDefaultConstraints();
        lpPanel.add(showHorizontalGridCB, outerGC3);
        outerGC3.gridx = 1;
        lpPanel.add(showVerticalGridCB, outerGC3);

        // Each section takes the full cell width and height, and each sits one row below the one
        // before it.
        GridBagConstraints gc3 = createDefaultConstraints();
        gc3.fill = GridBagConstraints.BOTH;
        contentPane.add(countPanelArea, gc3);
        gc3.gridy++;
        contentPane.add(hfp, gc3);
        gc3.gridy++;
        contentPane.add(rfp, gc3);
        gc3.gridy++;
        contentPane.add(lpPanel, gc3);

        // The second argument is the action command the chooser fires with, and it must equal a
        // branch string in actionPerformed, for example "headerFont" or "rowBackgroundColor".
        headerFontChooser = new LazyResourceDialog("FontChooserDialog", "headerFont", "Header Font");
        rowFontChooser = new LazyResourceDialog("FontChooserDialog", "rowFont", "Row Font");
        headerForegroundColorChooser = new LazyResourceDialog("ColorChooserDialog", "headerForegroundColor", "Header Foreground");
        headerBackgroundColorChooser = new LazyResourceDialog("ColorChooserDialog", "headerBackgroundColor", "Header Background");
        rowForegroundColorChooser = new LazyResourceDialog("ColorChooserDialog", "rowForegroundColor", "Row Foreground");
        rowAlternateBackgroundColorChooser = new LazyResourceDialog("ColorChooserDialog", "rowAltBackgroundColor", "Row Alternate Background");
        rowBackgroundColorChooser = new LazyResourceDialog("ColorChooserDialog", "rowBackgroundColor", "Row Background");

        defaultPanel = contentPane;
        return defaultPanel;
    }

    /**
     * Labels and mnemonics are paired by position: 'o' for OK through 'h' for Help. Of these
     * labels, actionPerformed handles only "Set Defaults" itself.
     */
    public JPanel createControlPanel() {
        return createDefaultControlPanel(0,
                new String[]{"OK", "Apply", "Cancel", "Set Defaults", "Help"},
                new char[]{'o', 'a', 'c', 'd', 'h'});
    }

    /**
     * Commands fall into three groups. Setting changes store the new value and refresh the form.
     * Show commands load the current pending value into a chooser, open it and return. Any other
     * command goes to the superclass. For example, choosing "All Columns" stores 4 in
     * autoResizeMode and then refreshes the form.
     */
    public void actionPerformed(ActionEvent event) {
        boolean doUpdate = false;
        if (event.getActionCommand().equals("Set Defaults")) {
            // setDefaultsAction refreshes the form itself; another refresh would select the
            // applied count order again.
            setDefaultsAction();
            return;
        } else if (event.getActionCommand().equals("Horizontal Lines")) {
            showHorizontalGrid = showHorizontalGridCB.isSelected();
            doUpdate = true;
        } else if (event.getActionCommand().equals("Vertical Lines")) {
            showVerticalGrid = showVerticalGridCB.isSelected();
            doUpdate = true;
        } else if (event.getActionCommand().equals("Alternate Colors")) {
            alternate = alternateRowColors.isSelected();
            doUpdate = true;
        } else if (event.getActionCommand().equals("Auto Size:")) {
            autoResizeMode = autoResizeModeCB.getSelectedIndex();
            doUpdate = true;
        } else if (event.getActionCommand().equals("rowBackgroundColor")) {
            // The event source is the chooser object that verifyObject registered with this
            // command, so the cast matches the chooser type that LazyResourceDialog created.
            background = ((IColorChooser) event.getSource()).getEditColor();
            doUpdate = true;
        } else if (event.getActionCommand().equals("rowAltBackgroundColor")) {
            altBackground = ((IColorChooser) event.getSource()).getEditColor();
            doUpdate = true;
        } else if (event.getActionCommand().equals("rowForegroundColor")) {
            foreground = ((IColorChooser) event.getSource()).getEditColor();
            doUpdate = true;
        } else if (event.getActionCommand().equals("headerBackgroundColor")) {
            headerBackground = ((IColorChooser) event.getSource()).getEditColor();
            doUpdate = true;
        } else if (event.getActionCommand().equals("headerForegroundColor")) {
            headerForeground = ((IColorChooser) event.getSource()).getEditColor();
            doUpdate = true;
        } else if (event.getActionCommand().equals("headerFont")) {
            headerFont = ((IFontChooser) event.getSource()).getEditFont();
            doUpdate = true;
        } else if (event.getActionCommand().equals("rowFont")) {
            rowFont = ((IFontChooser) event.getSource()).getEditFont();
            doUpdate = true;
        } else if (event.getActionCommand().equals("showHeaderFontDialog")) {
            // The first call to getFontChooser creates the dialog. Loading the pending font before
            // showing it makes the chooser start from the unapplied value rather than the saved
            // one.
            headerFontChooser.getFontChooser().setEditFont(headerFont);
            headerFontChooser.setVisible(true);
            return;
        } else if (event.getActionCommand().equals("showRowFontDialog")) {
            rowFontChooser.getFontChooser().setEditFont(rowFont);
            rowFontChooser.setVisible(true);
            return;
        } else if (event.getActionCommand().equals("showRowAltBackgroundDialog")) {
            rowAlternateBackgroundColorChooser.getColorChooser().setEditColor(altBackground);
            rowAlternateBackgroundColorChooser.setVisible(true);
            return;
        } else if (event.getActionCommand().equals("showRowBackgroundDialog")) {
            rowBackgroundColorChooser.getColorChooser().setEditColor(background);
            rowBackgroundColorChooser.setVisible(true);
            return;
        } else if (event.getActionCommand().equals("showHeaderForegroundDialog")) {
            headerForegroundColorChooser.getColorChooser().setEditColor(headerForeground);
            headerForegroundColorChooser.setVisible(true);
            return;
        } else if (event.getActionCommand().equals("showHeaderBackgroundDialog")) {
            headerBackgroundColorChooser.getColorChooser().setEditColor(headerBackground);
            headerBackgroundColorChooser.setVisible(true);
            return;
        } else if (event.getActionCommand().equals("showRowForegroundDialog")) {
            rowForegroundColorChooser.getColorChooser().setEditColor(foreground);
            rowForegroundColorChooser.setVisible(true);
            return;
        }
        if (doUpdate) {
            // The counting attribute picked here stays until OK, Apply, Cancel or Set Defaults.
            Object pick = fieldCB.getSelectedItem();
            // updateForm selects the applied count order again, so the user's pick is saved first
            // and restored afterwards.
            updateForm();
            fieldCB.setSelectedItem(pick);
        } else {
            super.actionPerformed(event);
        }
    }

    /**
     * Every pending value is written, then the count order is rebuilt. The count order has no
     * entry when "None" is selected and exactly one otherwise. Example: field names ["b","a"] give
     * the rows [None, a(index 1), b(index 0)]; choosing "b" at combo position 2 calls
     * createCountInfo(0).
     */
    public void apply() {
        properties.setHeaderFont(headerFont);
        properties.setRowFont(rowFont);
        properties.setForeground(foreground);
        properties.setBackground(background);
        properties.setAltBackground(altBackground);
        properties.setHeaderForeground(headerForeground);
        properties.setHeaderBackground(headerBackground);
        properties.setAltColoring(alternateRowColors.isSelected());
        properties.setShowVerticalLines(showVerticalGrid);
        properties.setShowHorizontalLines(showHorizontalGrid);
        properties.setAutoResizeMode(autoResizeMode);
        ArrayList countOrder = new ArrayList();

        if (fieldCB.getSelectedIndex() > 0) {
            countOrder.add(properties.createCountInfo(((ListItem) fieldCB.getSelectedItem()).index));
        }
        properties.setCountOrder(countOrder);

        closeDialogs();
    }

    /**
     * Reloading and refreshing before the superclass cancels means the next showing starts from
     * the saved properties, with no chooser left open.
     */
    public void cancel() {
        loadValues();
        updateForm();
        closeDialogs();
        super.cancel();
    }

    /**
     * Only the working fields take the defaults; the properties keep their values until apply, so
     * Cancel still reverts them.
     */
    private void setDefaultsAction() {
        rowFont = properties.getDefaultRowFont();
        headerFont = properties.getDefaultHeaderFont();
        background = properties.getDefaultBackground();
        foreground = properties.getDefaultForeground();
        altBackground = properties.getDefaultAltBackground();
        headerForeground = properties.getDefaultHeaderForeground();
        headerBackground = properties.getDefaultHeaderBackground();
        showHorizontalGrid = properties.getDefaultShowHorizontalLines();
        showVerticalGrid = properties.getDefaultShowVerticalLines();
        autoResizeMode = properties.getDefaultAutoResizeMode();
        updateForm();
        // Counting goes back to "None", after updateForm has shown the applied count order.
        fieldCB.setSelectedIndex(0);
    }

    /**
     * The counting model is rebuilt only when its size no longer equals the number of field names
     * plus the "None" row; for example, three names need four rows. The first GroupInfo of the
     * count order is turned into a field index and then into a combo position. A field that is not
     * found gives -1, and selecting -1 clears the selection.
     */
    private void updateForm() {
        if (properties.getCountingEnabled()) {
            if (fieldCB.getModel().getSize() != properties.getFieldNames().length + 1) {
                fieldCB.setModel(new NoneComboBoxModel(this, properties.getFieldNames(), 0));
            }
            List l = properties.getCountOrder();
            if (l != null && l.size() > 0) {
                int fieldIndex = properties.getIndex((GroupInfo) l.get(0));
                int index = ((NoneComboBoxModel) fieldCB.getModel()).getIndexForModelIndex(fieldIndex);
                fieldCB.setSelectedIndex(index);
            } else {
                fieldCB.setSelectedIndex(0);
            }
            if (countPanelArea.getComponentCount() == 0) {
                countPanelArea.add(countPanel, BorderLayout.CENTER);
                countPanelArea.revalidate();
            }
            fieldCB.setEnabled(true);
        } else {
            if (countPanelArea.getComponentCount() > 0) {
                countPanelArea.removeAll();
                countPanelArea.revalidate();
            }
            fieldCB.setEnabled(false);
        }
        // Each button is painted in the colors it edits. The row buttons share the row foreground,
        // and the AltBackground button shows the alternate background.
        fgButton.setForeground(foreground);
        bgButton.setForeground(foreground);
        abgButton.setForeground(foreground);
        fgButton.setBackground(background);
        bgButton.setBackground(background);
        abgButton.setBackground(altBackground);
        hbgButton.setForeground(headerForeground);
        hbgButton.setBackground(headerBackground);
        hfgButton.setForeground(headerForeground);
        hfgButton.setBackground(headerBackground);
        alternateRowColors.setSelected(alternate);
        showHorizontalGridCB.setSelected(showHorizontalGrid);
        showVerticalGridCB.setSelected(showVerticalGrid);
        rowFontButton.setFont(rowFont);
        headerFontButton.setFont(headerFont);
        autoResizeModeCB.setSelectedIndex(autoResizeMode);
    }

    /**
     * Hiding a chooser that was never created does nothing, and dispose acts only on created ones,
     * so no dialog is created here. Disposing drops each chooser, so the next show builds a new
     * one.
     */
    private void closeDialogs() {
        headerFontChooser.setVisible(false);
        headerFontChooser.dispose();
        rowFontChooser.setVisible(false);
        rowFontChooser.dispose();
        rowBackgroundColorChooser.setVisible(false);
        rowBackgroundColorChooser.dispose();
        rowForegroundColorChooser.setVisible(false);
        rowForegroundColorChooser.dispose();
        rowAlternateBackgroundColorChooser.setVisible(false);
        rowAlternateBackgroundColorChooser.dispose();
        headerForegroundColorChooser.setVisible(false);
        headerForegroundColorChooser.dispose();
        headerBackgroundColorChooser.setVisible(false);
        headerBackgroundColorChooser.dispose();
    }

    /**
     * Updates the UI of this dialog and of every chooser dialog that has already been created,
     * in response to a LookAndFeel change.
     */
    public void updateUI() {
        super.updateUI();
        headerFontChooser.updateUI();
        rowFontChooser.updateUI();
        rowBackgroundColorChooser.updateUI();
        rowForegroundColorChooser.updateUI();
        rowAlternateBackgroundColorChooser.updateUI();
        headerForegroundColorChooser.updateUI();
        headerBackgroundColorChooser.updateUI();
    }

    /*
     * Orders list items by the natural ordering of their objects when both are Comparable,
     * otherwise (or on a tie) by descending index.
     */
    class ListItemComparator implements Comparator {

        /**
         * A null argument sorts after any other item, whichever side it is on.
         */
        public int compare(Object o1, Object o2) {
            if (o2 == null || ((!(o2 instanceof ListItem)) && ((ListItem) o2).object != null)) {
                return -1;
            }
            if (o1 == null || ((!(o1 instanceof ListItem)) && ((ListItem) o1).object != null)) {
                return 1;
            }
            ListItem thisItem = (ListItem) o1;
            ListItem otherItem = (ListItem) o2;
            if (thisItem.object instanceof Comparable && otherItem.object instanceof Comparable) {
                int result = ((Comparable) thisItem.object).compareTo(otherItem.object);
                if (result != 0) {
                    return result;
                }
            }
            // With equal or non-Comparable objects, the higher index comes first. For example, two
            // "x" items at indices 2 and 5 sort with index 5 first.
            if (thisItem.index > otherItem.index) {
                return -1;
            } else if (thisItem.index < otherItem.index) {
                return 1;
            }
            return 0;
        }

        /**
         * Every ListItemComparator counts as equal to every other, since none of them holds state.
         */
        public boolean equals(Object o1) {
            return (o1 instanceof ListItemComparator);
        }
    }

    /**
     * Pairs a combo entry with its position in the field-name array, which is the index handed to
     * createCountInfo. The "None" row uses -1. toString supplies the label that is shown.
     */
    class ListItem {

        protected Object object;
        protected int index;

        public ListItem(Object o, int i) {
            object = o;
            index = i;
        }

        public String toString() {
            if (object == null) {
                return "null";
            }
            return object.toString();
        }
    }

    /**
     * Row 0 is always "None", followed by the fields in comparator order. The class is static, so
     * it creates its inner ListItem and comparator instances through owner.
     */
    private static class NoneComboBoxModel extends AbstractListModel implements ComboBoxModel {

        private ListItem[] modelItems;
        private Comparator comp;
        private int order = 0;
        private Object selectedItem;
        private final OVTableOtherDialog owner;

        public NoneComboBoxModel(OVTableOtherDialog owner, Object[] fields, int order) {
            super();
            this.owner = owner;
            comp = owner.new ListItemComparator();
            modelItems = new ListItem[0];
            this.order = order;
            updateFields(fields);
        }

        /**
         * Searches in a line for the row whose field index matches and returns that row's
         * position, or -1 if there is none. With [None(-1), a(1), b(0)], index 0 gives 2 and index
         * -1 gives 0.
         */
        public int getIndexForModelIndex(int index) {
            for (int i = 0; i < modelItems.length; i++) {
                if (index == modelItems[i].index) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * The fields are wrapped with their original positions and sorted. When the size changes,
         * the array is replaced and "None" goes back at 0. Then j walks rows from 1, and a row is
         * replaced only if it is empty or differs under the comparator. Fields whose object is
         * null take no row. Listeners are notified only if something changed; the first call from
         * the constructor always does, because modelItems starts empty.
         */
        public void updateFields(Object[] fields) {
            boolean changed = false;
            ListItem[] newFields = new ListItem[fields.length];
            for (int i = 0; i < fields.length; i++) {
                newFields[i] = owner.new ListItem(fields[i], i);
            }
            Arrays.sort(newFields, comp);
            int newSize = newFields.length + 1;
            if (modelItems.length != newSize) {
                modelItems = new ListItem[newSize];
                modelItems[0] = owner.new ListItem("None", -1);
                changed = true;
            }
            int j = 1;
            for (int i = 0; i < newFields.length; i++) {
                if (j >= modelItems.length && newFields[i].object == null) {
                    continue;
                } else if (modelItems[j] == null && newFields[i].object != null) {
                    modelItems[j++] = newFields[i];
                    changed = true;
                } else if (newFields[i].object != null && comp.compare(modelItems[j], newFields[i]) != 0) {
                    modelItems[j++] = newFields[i];
                    changed = true;
                } else if (newFields[i].object != null) {
                    j++;
                }
            }
            if (changed) {
                fireContentsChanged();
            }
        }

        /**
         * The range runs from the "None" row to the last field, so every row counts as changed.
         */
        private void fireContentsChanged() {
            fireContentsChanged(this, 0, getSize() - 1);
        }

        public Object getSelectedItem() {
            return selectedItem;
        }

        /**
         * The range -1 to -1 is the signal Swing's DefaultComboBoxModel also fires when the
         * selection changes. The object is stored without checking that it is one of the rows.
         */
        public void setSelectedItem(Object object) {
            this.selectedItem = object;
            fireContentsChanged(this, -1, -1);
        }

        public int getSize() {
            return modelItems.length;
        }

        public Object getElementAt(int i) {
            return modelItems[i];
        }
    }

    /**
     * Holds a chooser that getDialog(type) creates on first use, together with the action command
     * and title the chooser must carry, so that closeDialogs and updateUI can skip choosers that
     * were never opened.
     */
    private class LazyResourceDialog {

        private Object object;
        private String type;
        private String actionCommand;
        private String title;

        public LazyResourceDialog(String type, String command, String title) {
            this.type = type;
            this.actionCommand = command;
            this.title = title;
        }

        /**
         * verifyObject runs once, right after creation, so listener registration is not repeated
         * on later calls.
         */
        public Object getObject() {
            if (object == null) {
                object = getDialog(type);
                verifyObject();
            }
            return object;
        }

        /**
         * Returns null instead of throwing when the created object is not a color chooser, because
         * the failed cast is caught.
         */
        public IColorChooser getColorChooser() {
            try {
                return (IColorChooser) getObject();
            } catch (Exception e) {
                return null;
            }
        }

        public IFontChooser getFontChooser() {
            try {
                return (IFontChooser) getObject();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * The command set here is what actionPerformed reads to decide which field a chooser event
         * updates. Both chooser types are cast to AbstractDialog to set the title.
         */
        protected void verifyObject() {
            if (object instanceof IColorChooser) {
                IColorChooser cc = (IColorChooser) object;
                cc.addActionListener(OVTableOtherDialog.this);
                cc.setActionCommand(actionCommand);
                ((AbstractDialog) cc).setTitle(title);
            } else if (object instanceof IFontChooser) {
                IFontChooser cc = (IFontChooser) object;
                cc.addActionListener(OVTableOtherDialog.this);
                cc.setActionCommand(actionCommand);
                ((AbstractDialog) cc).setTitle(title);
            }
        }

        /**
         * Hiding a chooser that was never created is skipped, so only a request to show it makes
         * getObject create the dialog.
         */
        public void setVisible(boolean visible) {
            if (instantiated() || visible) {
                ((AbstractDialog) getObject()).setVisible(visible);
            }
        }

        public boolean instantiated() {
            return object != null;
        }

        /**
         * The listener is removed before the dialog is disposed and the reference is cleared, so a
         * later show creates and registers a fresh chooser.
         */
        public void dispose() {
            if (instantiated()) {
                if (object instanceof IColorChooser) {
                    ((IColorChooser) object).removeActionListener(OVTableOtherDialog.this);
                } else if (object instanceof IFontChooser) {
                    ((IFontChooser) object).removeActionListener(OVTableOtherDialog.this);
                }
                ((AbstractDialog) getObject()).dispose();
                object = null;
            }
        }

        /**
         * Only choosers that already exist get the current look and feel here.
         */
        public void updateUI() {
            if (instantiated()) {
                SwingUtilities.updateComponentTreeUI((Component) getObject());
            }
        }
    }
}
