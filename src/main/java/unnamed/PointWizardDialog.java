/*
 * Builds a non-modal dialog where the user picks a point source (channel or math), ticks eleven
 * data-item boxes, sets a from/to pair and an overwrite flag, then hands all of it to a
 * PointWizardHost. The constructor creates every component and lays them out, and also wires two
 * listeners. The button listener reads those components only when a button is pressed and forwards
 * either a cancel or a configure call to the host. The refresh listener asks the shared display
 * lock to update the content panel whenever the channel choice changes. The constructor registers
 * the scroll pane and button panel with that lock, and release undoes this and detaches the button
 * listener before the base release runs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ---------------------------------------------------------------------------------------//
public class PointWizardDialog extends BaseDialog {
// ---------------------------------------------------------------------------------------//
// Constants
// ---------------------------------------------------------------------------------------//

    // Message keys
    private static final String TITLE = "EIPWTitle";
    /**
     * Joined with the loop index to form one label key per data item, so item 3 looks up
     * "EIPWDataItem3" and item 10 looks up "EIPWDataItem10".
     */
    private static final String DI_PREFIX = "EIPWDataItem";
    private static final String CANCEL = "buttonCancel";
    private static final String CONFIGURE = "buttonConfigure";
    private static final String CHANNEL = "EIPWChannel";
    private static final String POINT = "EIPWPoint";
    private static final String OVR = "EIPWOverwrite";
    private static final String MATH = "EIPWMath";
    private static final String FROM = "EIPWFrom";
    private static final String TO = "EIPWTo";

    // Commands
    private static final int CANCEL_BUTTON = 3;
    /**
     * Command codes set on the two buttons and matched in buttonListener; a command with any other
     * value falls through the switch and does nothing.
     */
    private static final int CONFIGURE_BUTTON = 4;


// ---------------------------------------------------------------------------------------//
// Attributes
// ---------------------------------------------------------------------------------------//

    public boolean edited = false;
    /**
     * One listener serves both buttons and tells them apart by the command code each button
     * carries, not by object identity.
     */
    public ActionListener buttonListener;
    public ActionListener refreshListener;

    /**
     * Receives cancelWizard and configurePoints; the dialog only collects input and leaves the
     * action to the host.
     */
    public PointWizardHost host;

    public UiPanel buttonPanel;
    public CommandButton cancelButton;
    public CommandButton configureButton;

    public ChoiceList channelList;
    public LabelComponent pointLabel;
    public FieldWrapper channelWrapper;
    /**
     * The three data-item arrays are parallel and always hold 11 entries: index i is the checkbox,
     * its label and its wrapper for row 2 + i.
     */
    public CheckBoxField[] dataItemValues;
    public LabelComponent[] dataItemLabels;
    public FieldWrapper[] dataItemWrappers;
    public NumericField fromField;
    public LabelComponent fromLabel;
    public FieldWrapper fromWrapper;
    public NumericField toField;
    public LabelComponent toLabel;
    public FieldWrapper toWrapper;
    public CheckBoxField overwriteBox;
    public LabelComponent overwriteLabel;
    public FieldWrapper overwriteWrapper;

    public UiPanel contentPanel;
    public UiPanel gridPanel;
    public ScrollPanel scrollPane;
    public PanelScrollBar scrollBar;

    /**
     * A single constraints object is reused for every cell, which is why each placement sets
     * gridwidth, anchor, gridx and gridy again before adding; GridBagLayout copies the constraints
     * at add time, so later changes do not move earlier components.
     */
    public GridBagConstraints constraints;
    public Insets insets;

    public Dimension preferredSize;
    public FontMetrics fontMetrics;


// ---------------------------------------------------------------------------------------//
// Constructor - initialise dialog box
// ---------------------------------------------------------------------------------------//

    public PointWizardDialog (PointWizardHost host,
                              DialogParent parent,
                              int  group,
                              int  page,
                              int  point,
                              boolean isEdit) {


        // Construct dialog box, and store the host
        super(parent, Messages.get(TITLE), false);
        this.host = host;

        // Set up main panel
        super.mainPanel.setLayout(new BorderLayout());
        super.mainPanel.setFont(UiConfig.dialogFont);


        // Construct listener to handle button processing
        buttonListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The cast relies on this listener being registered only on CommandButtons, as it
                // is for the two buttons below.
                switch (((CommandButton)(event.getSource())).getCommand()) {
                    case CANCEL_BUTTON:
                        PointWizardDialog.this.host.cancelWizard();
                        break;

                    case CONFIGURE_BUTTON:
                        // The arguments are the selected list index (0 for channel, 1 for math,
                        // following the order of addEntry), the eleven checkbox states in index
                        // order 0 to 10, the raw contents of the from and to fields, and the
                        // overwrite state. Hidden data items still supply their current state.
                        PointWizardDialog.this.host.configurePoints(channelList.getSelectedEntry(),
                                     dataItemValues[0].isChecked(),
                                     dataItemValues[1].isChecked(),
                                     dataItemValues[2].isChecked(),
                                     dataItemValues[3].isChecked(),
                                     dataItemValues[4].isChecked(),
                                     dataItemValues[5].isChecked(),
                                     dataItemValues[6].isChecked(),
                                     dataItemValues[7].isChecked(),
                                     dataItemValues[8].isChecked(),
                                     dataItemValues[9].isChecked(),
                                     dataItemValues[10].isChecked(),
                                     fromField.getContent(),
                                     toField.getContent(),
                                     overwriteBox.isChecked());
                        break;
                }
            }};

        // Construct listener to refresh the contents when the channel selection changes
        refreshListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {

                // The switch has only a default branch, so every selection change requests the
                // same redraw of contentPanel whatever entry was chosen.
                switch (channelList.getSelectedEntry()) {
                    default:
                        PageManager.displayLock.requestUpdate (contentPanel);
                        break;
                }
            }
        };



        // Construct buttons panel with CONFIGURE and CANCEL buttons
        buttonPanel = new UiPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        configureButton = new CommandButton(Messages.get(CONFIGURE));
        buttonPanel.add(configureButton);
        configureButton.setEnabled(true);
        configureButton.setCommand(CONFIGURE_BUTTON);
        configureButton.addCommandListener(buttonListener);

        cancelButton = new CommandButton(Messages.get(CANCEL));
        buttonPanel.add(cancelButton);
        cancelButton.setEnabled(true);
        cancelButton.setCommand(CANCEL_BUTTON);
        cancelButton.addCommandListener(buttonListener);


        // Now construct grid panel for the contents
        gridPanel = new UiPanel();
        gridPanel.setLayout(new GridBagLayout());
        constraints = new GridBagConstraints();
        // A 2-pixel gap on every side of each grid cell; the same Insets object is shared by all
        // placements.
        insets = new Insets(2, 2, 2, 2);


        // Create channel selection list box
        channelList = new ChoiceList();
        channelList.addSelectionListener(refreshListener);
        channelList.setFont(UiConfig.fieldFont);
        channelList.setForeground(UiColors.listForeground);
        // The order of entries here sets the index that configurePoints receives: the channel
        // entry is 0 and the math entry is 1.
        channelList.addEntry(Messages.get(CHANNEL));
        channelList.addEntry(Messages.get(MATH));
        channelList.selectEntry(0);


        // Construct channel list and its label
        pointLabel = new TextLabel(Messages.get(POINT));
        pointLabel.setFont(UiConfig.labelFont);
        ((AlignedLabel) pointLabel).setTextAlignment(1);

        channelWrapper = new FieldWrapper (channelList);
        channelWrapper = new FieldWrapper (channelList);
        // Every row follows one pattern: the label goes in column 1, anchored east so it sits
        // against its value, and the wrapped field goes in column 2, spanning 10 columns and
        // anchored west. Row 1 holds the point selector, rows 2 to 12 the data items, then rows
        // 14, 15 and 16 hold overwrite, from and to.
        constraints.gridwidth = 1;
        constraints.insets = insets;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 1;
        constraints.gridy = 1;
        gridPanel.add(pointLabel, constraints);
        constraints.gridwidth = 10;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 2;
        constraints.gridy = 1;
        gridPanel.add(channelWrapper, constraints);


        // Construct data item check boxes
        dataItemValues = new CheckBoxField[11];
        dataItemLabels = new LabelComponent[11];
        dataItemWrappers = new FieldWrapper[11];
        for (int item = 0 ; item < 11 ; item++) {

            // Construct parameter values
            dataItemValues[item] = new CheckBoxField(false);
            dataItemValues[item].setEnabled(true);
            dataItemValues[item].setBackground(UiColors.fieldBackground);
            dataItemValues[item].setForeground(Color.blue);
            dataItemValues[item].setFont(UiConfig.fieldFont);

            // Construct corresponding labels
            String labelKey = (DI_PREFIX + item);
            dataItemLabels[item] = new TextLabel(Messages.get(labelKey));
            dataItemLabels[item].setFont(UiConfig.labelFont);
            ((AlignedLabel) dataItemLabels[item]).setTextAlignment(1);

            // Some of the data items are hidden unless isEdit is set
            if (((item == 1) || (item == 2) || (item == 5) ||
                (item == 6) || (item == 8) || (item == 9)) && !isEdit) {
                // When isEdit is false, the boxes and labels for items 1, 2, 5, 6, 8 and 9 are
                // hidden, so items 0, 3, 4, 7 and 10 remain visible. The hidden boxes keep their
                // initial unchecked state and are still reported to the host.
                dataItemValues[item].setVisible(false);
                dataItemLabels[item].setVisible(false);
            }

            dataItemWrappers[item] = new FieldWrapper (dataItemValues[item]);
            constraints.gridwidth = 1;
            constraints.insets = insets;
            constraints.anchor = GridBagConstraints.EAST;
            constraints.gridx = 1;
            // Offsets the row by the grid's first data-item row, so item 0 lands on row 2 and item
            // 10 on row 12, directly under the point selector on row 1.
            constraints.gridy = 2 + item;
            gridPanel.add(dataItemLabels[item], constraints);
            constraints.gridwidth = 10;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = 2;
            constraints.gridy = 2 + item;
            gridPanel.add(dataItemWrappers[item], constraints);
        }


        // Overwrite checkbox
        overwriteBox = new CheckBoxField(true);
        overwriteBox.setEnabled(true);
        overwriteBox.setBackground(UiColors.fieldBackground);
        overwriteBox.setForeground(Color.blue);
        overwriteBox.setFont(UiConfig.fieldFont);
        overwriteLabel = new TextLabel(Messages.get(OVR));
        overwriteLabel.setFont(UiConfig.labelFont);
        ((AlignedLabel) overwriteLabel).setTextAlignment(1);
        overwriteWrapper = new FieldWrapper (overwriteBox);
        constraints.gridwidth = 1;
        constraints.insets = insets;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 1;
        constraints.gridy = 14;
        gridPanel.add(overwriteLabel, constraints);
        constraints.gridwidth = 10;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 2;
        constraints.gridy = 14;
        gridPanel.add(overwriteWrapper, constraints);

        // From field
        fromField = new NumericField(10,Messages.get(FROM), 3,
                             1, 100);
        fromField.setEntryEnabled(true);
        fromField.setEnabled(true);
        fromField.setEntryMode(EntryMode.STANDARD);
        fromField.setBackground(UiColors.fieldBackground);
        fromField.setForeground(Color.blue);
        fromField.setFont(UiConfig.fieldFont);
        fromField.setFieldWidth(3);
        fromField.setCursorMode(1);
        // Both range fields start at "1"; the field ids 1 and 2 give the from and to fields
        // distinct identities.
        fromField.setContent("1");
        fromField.setFieldId(1);
        fromLabel = new TextLabel(Messages.get(FROM));
        fromLabel.setFont(UiConfig.labelFont);
        ((AlignedLabel) fromLabel).setTextAlignment(1);
        fromWrapper = new FieldWrapper (fromField);
        constraints.gridwidth = 1;
        constraints.insets = insets;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 1;
        constraints.gridy = 15;
        gridPanel.add(fromLabel, constraints);
        constraints.gridwidth = 10;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 2;
        constraints.gridy = 15;
        gridPanel.add(fromWrapper, constraints);

        // To field
        toField = new NumericField(10,Messages.get(TO), 3,
                             1, 100);
        toField.setEntryEnabled(true);
        toField.setEnabled(true);
        toField.setEntryMode(EntryMode.STANDARD);
        toField.setBackground(UiColors.fieldBackground);
        toField.setForeground(Color.blue);
        toField.setFont(UiConfig.fieldFont);
        toField.setFieldWidth(3);
        toField.setCursorMode(1);
        toField.setContent("1");
        toField.setFieldId(2);
        toLabel = new TextLabel(Messages.get(TO));
        toLabel.setFont(UiConfig.labelFont);
        ((AlignedLabel) toLabel).setTextAlignment(1);
        toWrapper = new FieldWrapper (toField);
        constraints.gridwidth = 1;
        constraints.insets = insets;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 1;
        constraints.gridy = 16;
        gridPanel.add(toLabel, constraints);
        constraints.gridwidth = 10;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 2;
        constraints.gridy = 16;
        gridPanel.add(toWrapper, constraints);


        // Now form the grid panel into a scrolling panel
        contentPanel = new UiPanel();
        contentPanel.setLayout(new BorderLayout());
        // With bottom alignment, the grid sits at the south edge of the content panel so that any
        // extra height collects above it; otherwise it is centred.
        if (DisplayOptions.bottomAligned) {
            contentPanel.add(gridPanel, BorderLayout.SOUTH);
        } else {
            contentPanel.add(gridPanel, BorderLayout.CENTER);
        }

        // Now construct the scrolling panel
        scrollPane = new ScrollPanel();
        scrollPane.add (contentPanel);
        scrollBar = new PanelScrollBar(1, scrollPane);
        scrollPane.setScrollBar(scrollBar);

        // Calculate 1 line shifts to scroll by
        scrollBar.setUnitIncrement(UiConfig.getFontMetrics(UiConfig.dialogFont).getHeight() + 8);

        // Add the parts to the main dialog
        super.mainPanel.add(scrollPane, BorderLayout.CENTER);
        // The scroll bar goes east of the pane and the buttons go south, outside the scrolled
        // area, so Configure and Cancel stay visible however far the grid is scrolled.
        super.mainPanel.add(scrollBar, BorderLayout.EAST);
        super.mainPanel.add(buttonPanel, BorderLayout.SOUTH);



        // Make available the size and style we will be using
        fontMetrics = UiConfig.getFontMetrics(UiConfig.textFont);
        // Read once here and used by getPreferredSize; 240 and 230 are passed alongside the
        // "VK_dimension" key.
        preferredSize = UiConfig.getDimension("VK_dimension", 240, 230);


        // When display var updates, some items require updating, some don't
        PageManager.displayLock.registerUpdatable (scrollPane, true);
        // These two registrations are balanced by the two deregistrations in release, which must
        // run when the dialog closes.
        PageManager.displayLock.registerUpdatable (buttonPanel, true);
    }


// ---------------------------------------------------------------------------------------//
// True if user has edited values
// ---------------------------------------------------------------------------------------//

    public boolean containsEdits() {
        // Returns the edited flag, which starts false.
        return edited;
    }


// ---------------------------------------------------------------------------------------//
// Get preferred size
// ---------------------------------------------------------------------------------------//

    public Dimension getPreferredSize() {
        // Starts from the base size object and then replaces both dimensions with the configured
        // preferredSize, so the size the layout computes from the contents is discarded.
        Dimension size = super.getPreferredSize();
        size.width = preferredSize.width;
        size.height = preferredSize.height;
        return size;
    }


// ---------------------------------------------------------------------------------------//
// Clear done and able to close
// ---------------------------------------------------------------------------------------//

    public void release() {

        // When display var updates, some items require updating, some don't
        PageManager.displayLock.deregisterUpdatable (buttonPanel);
        // Reverses the constructor's registrations with the display lock; this must happen before
        // super.release so the lock no longer refers to these panels.
        PageManager.displayLock.deregisterUpdatable (scrollPane);


        // Dispose of events
        cancelButton.removeCommandListener(buttonListener);
        // Detaches the shared button listener from both buttons before the base class releases the
        // dialog.
        configureButton.removeCommandListener(buttonListener);
        super.release();
    }
}
