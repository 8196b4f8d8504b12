package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

// ---------------------------------------------------------------------------------------//
public class UpgradeProgressDialog extends BaseDialog {
// ---------------------------------------------------------------------------------------//
// Attributes
// ---------------------------------------------------------------------------------------//

    // Panels
    public UiPanel contentPanel;// main panel to host other items
    public UiPanel fieldPanel;// holds the text field
    public UiPanel sliderPanel;// contains the slider
    public EditField textField;// shows the text
    public ProgressSlider slider;// progress slider
    /**
     * Set once in the constructor; when it is false, slider and sliderPanel stay null.
     */
    public boolean showSlider;// true only if a slider was requested

//==========================================================================================
    // upgradeProgressDialog
//==========================================================================================
    public UpgradeProgressDialog (DialogParent parent, String text, boolean slide)
    {
        // Construct dialog box
        super (parent, Messages.get("UpgradeButtonText"), false);
        showSlider = slide;

        // Set up main panel
        super.mainPanel.setLayout (new BorderLayout());

        // create the content panel
        contentPanel = new UiPanel();
        contentPanel.setLayout (new FlowLayout (FlowLayout.CENTER));
        contentPanel.setFont (UiConfig.dialogFont);

        // create field panel to take the text
        fieldPanel = new UiPanel();
        fieldPanel.setLayout (new FlowLayout (FlowLayout.CENTER));
        textField = new EditField();
        textField.setFont (UiConfig.fieldFont);
        textField.setContent (text);
        textField.setForeground (Color.blue);
        // With a slider the text field is 20 wide to leave room for the slider, otherwise it is
        // 30.
        if (showSlider == true)
            textField.setFieldWidth (20);
        else
            textField.setFieldWidth (30);

        fieldPanel.add (textField);// add to text panel
        contentPanel.add (fieldPanel);// add this panel to main panel
        if (showSlider == true)
        {
            // create slider panel to hold the slider
            sliderPanel = new UiPanel();
            sliderPanel.setLayout (new FlowLayout (FlowLayout.CENTER));
            slider = new ProgressSlider (PageManager.displayLock, true);
            slider.setVertical (false);
            slider.setPosition (0);// initialise slider to zero
            sliderPanel.add (slider);// add slider to the inner panel
            contentPanel.add (sliderPanel);
        }

        // Add the parts to the main dialog
        super.mainPanel.add (contentPanel, BorderLayout.CENTER);
    }

// --------------------------------------------------------------------------
    // Fields that have been changed - here, no fields contain edits
    // --------------------------------------------------------------------------

    public boolean containsEdits()
    {
        return false;
    }

    // --------------------------------------------------------------------------
    // This routine allows the dialog to close and disposes of any local reources
    // --------------------------------------------------------------------------

    public void release()
    {
        // Nothing is registered with the display lock here, so there is nothing extra to undo
        // before releasing.
        super.release();
    }

    // --------------------------------------------------------------------------
    // Updates the slider; does nothing if no slider was requested
    // --------------------------------------------------------------------------

    public void setSliderValue (int val)
    {
        // The guard prevents a null dereference when the dialog was built without a slider.
        if (showSlider == true)
        {
            slider.setPosition (val);
            // An explicit redraw is needed after moving the slider position.
            slider.redraw();
        }
    }
}
