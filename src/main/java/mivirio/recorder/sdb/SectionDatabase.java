package mivirio.recorder.sdb;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Container;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

import unnamed.Callback;
import unnamed.Config;
import unnamed.ConfigDescriptor;
import unnamed.ConfigHolder;
import unnamed.ListItem;
import unnamed.Log;
import unnamed.MenuBuilder;
import unnamed.MessageDialog;
import unnamed.Messages;
import unnamed.Output;
import unnamed.ParameterContext;
import unnamed.RemoveException;
import unnamed.SecurityDatabase;
import unnamed.SecurityDatabaseBase;
import unnamed.SecurityException;
import unnamed.SecurityMessageException;
import unnamed.SectionReader;
import unnamed.UnicodeLittleWriter;
import unnamed.ViewContext;

/**
 * This class encapsulates an entire configuration, with sections.
 * It is thus a ParameterContext which contains other ParameterContexts.
 *
 * Core to its function is the notion of the SecurityDatabaseBase class.
 * Multiple instances of these are created and passed into the
 * SectionDatabase constructor.
 * 
 * We then read each config file sequentially looking for the header
 * of a config database that it supports.
 */
public final class SectionDatabase implements ParameterContext
{
	/**
	 * String name of this database.
	 */
	public String							m_keyName;

	/**
	 * Vector of ConfigHolder objects describing each section
	 */
	public Vector							m_sections;

	/**
	 * Vector comprising instances of SecurityDatabaseBase objects.
	 * Such objects define the different configurations supported
	 * by this instance of the configuration system.
	 */
	public Vector							m_descriptors;

	/**
	 * Reference to the descriptor of the type of file that was last read, or 
	 * the descriptor of the type of database created from new.
	 */
	public SecurityDatabaseBase				m_currentDescriptor;

	/**
	 * Flag set to false when this database is not visible
	 */
	public boolean							m_visible = true;

	public SectionDatabase(String name, SecurityDatabaseBase descriptor)
	{
		m_keyName = name;
		m_descriptors = new Vector();
		m_sections = new Vector();
		addDescriptor(descriptor);
		m_currentDescriptor = null;
	}

	public SectionDatabase(String name, Vector descriptors)
	{
		m_keyName = name;
		m_descriptors = new Vector();
		m_sections = new Vector();

		// add all of the descriptors from the given list.
		for (Enumeration e = descriptors.elements(); e.hasMoreElements();)
		{
			addDescriptor((SecurityDatabaseBase) e.nextElement());
		}

		m_currentDescriptor = null;
	}

	/**
	 * Add a SecurityDatabaseBase instance to the list of descriptors that defines those things
	 * available to be read from files supplied from this database.
	 */
	private synchronized void addDescriptor(SecurityDatabaseBase descriptor)
	{
		descriptor.setDatabase(this);
		m_descriptors.addElement(descriptor);
	}

	public void addOptionKeys(Container cont)
	{
	}

	public void addViews(ViewContext vc, Container cont)
	{
	}

	/**
	 * Check for outstanding edits in this database, and, if
	 * an edit is found, present the user with the option to:
	 *   1) Accept
	 *   2) Reject
	 */
	public final boolean checkForOutstandingEdits(boolean prompt, int mask, int answer) throws RemoveException
	{
		// With prompt set, the user picks through a dialog; otherwise answer is the choice. 64
		// leaves edits pending, 128 applies them, 512 discards them, and any other value throws
		// RemoveException.
		if (edited())
		{
			// Notify, or use answer if !prompt
			int dialog_choice = answer;

			if (prompt)
			{
				// We have to add the polish which the basic caller
				// doesn't know about.
				int action_mask = 0;
				// 0x200 takes priority over 0x400 when both are set in mask.
				if ((mask & 0x200) > 0)
				{
					action_mask = 512;
				}
				else if ((mask & 0x400) > 0)
				{
					action_mask = 1024;
				}
				
				MessageDialog dlg = MessageDialog.create(keyName(), Messages.get("errorEditsOutstanding"), mask, action_mask);
				dialog_choice = dlg.showModal();
			}

			switch (dialog_choice)
			{
				case 64:
					// nothing to do
					break;

				case 128:
					try
					{
						// Changes are applied only when the signature prompt for the key is passed
						// (result 4); otherwise the choice is refused with RemoveException.
						if (SecurityDatabase.showDialogForKey(this.keyName())==4) {
							Callback t = Callback.getInstance();
							acceptChanges(t);
						} else {
							throw new RemoveException(0);
						}						
					}
					catch (SecurityMessageException smE)
					{
						MessageDialog smD = MessageDialog.create("", smE, 4, 4);
						smD.showModal();

						throw new RemoveException(0);
					}
					catch (IOException ioE)
					{
						Log.error("IO Error on config file apply", ioE);
						throw new RemoveException(0);
					}
	
					break;
				
				case 512:
					rejectChanges();
					break;
				
				default:
					throw new RemoveException(0);
			}
		}

		return true;
	}


	public boolean containsSubMenus() {
		return true;
	}

	public void depopulateMenu(MenuBuilder mb)
	{
		for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
		{
			mb.removeItem((((ConfigHolder) e.nextElement()).keyName()));
		}
	}

    /**
     * Consults m_sections, really.
     */
    synchronized public boolean edited() {
        for ( Enumeration e = m_sections.elements() ; e.hasMoreElements(); )
        {
            if (((ConfigHolder)e.nextElement()).edited())
                return true;
        }
        return false;
    }

	public String keyName()
	{
		return m_keyName;
	}

	/**
	 * Write a config file with the codepage as given by the operating system.
	 */
	synchronized public void write(OutputStream os) throws IOException, NullPointerException, SecurityException, UnsupportedEncodingException
	{

		// try writing it in the default OS codepage
		String enc = "8859_1";
		// The default is only used if reading the property throws; a missing property gives null,
		// which is passed on as the encoding.
		try
        {
			enc = System.getProperty("file.encoding");
		}
        catch (Exception e)
        {
			Log.error("8859_1 is always supported, cannot error here!", e);
		}
		write(os, enc);
	}

	/**
	 * Must be able to write back a text file
	 */
	synchronized public void write(OutputStream os, String encoding) throws IOException, NullPointerException, SecurityException, UnsupportedEncodingException
	{
		if (m_currentDescriptor != null)
		{
			Writer w;

			//attempt to write the file in the given encoding
			try
			{
				// If the encoding is unsupported, the fallback applies only to "UnicodeLittle";
				// any other name throws again.
				w = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(os), encoding));
			}
			catch (IOException ioE)
			{
				//fall back to our own writer for UnicodeLittle
				if (!encoding.equals("UnicodeLittle"))
					throw ioE;
	
				w = new BufferedWriter(new UnicodeLittleWriter(new BufferedOutputStream(os)));
			}
			
			// Order: descriptor text, then every section, then the descriptor tail.
			m_currentDescriptor.writeText(w);
			
			// now write out each section, with a header where needed
			for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
			{
				ConfigHolder ch = ((ConfigHolder) e.nextElement());
                // Empty sections and sections without headers skip the title block but are still
                // written. The underline matches the name length, e.g. "Alarms" gets six '='.
                if ((ch.getSize() != 0) && (ch.showsHeader()))
                {
    				w.write("\r\n\r\n" + ch.getSectionName() + "\r\n");
    				int endMarkLength = ch.getSectionName().length();
    				for (int i = 0; i < endMarkLength; i++)
    				{
    					w.write("=");
    				}
    				w.write("\r\n");
                }
				ch.write(w);
			}

			m_currentDescriptor.writeTail(w);

			// Flushes but does not close, so the caller keeps ownership of os.
			w.flush();
			w = null;
		}
		else
			throw new NullPointerException("Must either have successfully read a configuration or created a new one before writing");
	}

	/**
	 * Binary form: header, then the sections chosen by the descriptor.
	 */
	synchronized public void write(OutputStream os, boolean isGE2) throws IOException, SecurityException
	{
		if (m_currentDescriptor != null)
		{
			Output o = new Output(os, isGE2);

			// get header
			m_currentDescriptor.writeHeader(o);
	
			// now write out each section
			m_currentDescriptor.writeSections(o);
	
			o.flush();
			o = null;
		}
		else
			throw new NullPointerException("Must either have successfully read a configuration or created a new one before writing");
	}


    /**
     * Same as the binary write, but writeAll replaces writeSections.
     */
    synchronized public void writeModified(OutputStream os, boolean isGE2) throws IOException, SecurityException
    {
        if (m_currentDescriptor != null)
        {
            Output o = new Output(os, isGE2);
    
            // get header
            m_currentDescriptor.writeHeader(o);
   
    		// now write out each section
    		m_currentDescriptor.writeAll(o);
    
            o.flush();
            o = null;
        }
        else
            throw new NullPointerException("Must either have successfully read a configuration or created a new one before writing");
    }
    
    //save the configuration files to a zip file
    synchronized public void saveFile(ZipOutputStream zipOutputStream, boolean restrict) throws IOException, SecurityException
    {
        // With no current descriptor nothing is written and no error is raised.
        if (m_currentDescriptor != null)
        {
			m_currentDescriptor.exportZip(zipOutputStream, restrict);
        }
	}

	/**
	 * Tool for intialisation from file
	 */
	synchronized public boolean read(InputStream input_stream, boolean isGE2) throws IOException, SecurityException
	{
		// Now, we need to read the file
		SectionReader is = null;
		SecurityDatabaseBase descriptor = null;
		
		// trying all known descriptors against the current file until
		// one succeeds in reading it
		BufferedInputStream bis = new BufferedInputStream(input_stream);
		// Descriptors are tried in the order they were added; the first whose readHeader returns
		// non-null wins. They all share the same buffered stream.
		for (Enumeration e = m_descriptors.elements(); e.hasMoreElements();)
		{
		// trying next one
			descriptor = (SecurityDatabaseBase) e.nextElement();
			try
			{
				is = descriptor.readHeader(bis,isGE2);
				
				if (is != null)
				{
					
				// descriptor was able to read a header, so it is "the one", use it
					m_currentDescriptor = descriptor;
					// Target flags in Config are global and change whenever a descriptor is
					// chosen.
					determineTargetIdentity(m_currentDescriptor);
					break;
				}
			}
			catch (IOException ioE)
			{
				System.out.println("Not a " + descriptor.getName() + " config, " + "resetting stream for next descriptor");
				descriptor = null; // to save the discovery to the outer scope
			}
		}
			
		// cannot handle this file format: no descriptor gave a reader
		if (is == null)
			throw new SecurityException(1);

		// And now we can read the sections (we *do* know the header).
		return m_currentDescriptor.readSections(is,isGE2);
	}

	synchronized public void newDatabase(String descriptorName) throws SecurityException
	{
		SecurityDatabaseBase db=null;

		// Find the right descriptor
		for (Enumeration e = m_descriptors.elements(); e.hasMoreElements();)
		{
			db = (SecurityDatabaseBase) e.nextElement();
			if (descriptorName.equals(db.getName()))
			{
				m_currentDescriptor = db;
				determineTargetIdentity(m_currentDescriptor);
				// Get it to re-initialise all sections
				m_currentDescriptor.resetSections();
				break;

			}
			else
			{
				m_currentDescriptor = null;
			}
		}
		
		if (m_currentDescriptor == null)
		{
			throw new SecurityException(2);
		}
	}

	// -------------------------------------------------------
	//	Data Item Extraction methods
	// -------------------------------------------------------
	/**
	 * Try and return a ListItem instance, but throw an exception if we are given an invalid offset!
	 */
	synchronized public ListItem getDataItem(int offset, int parameterOffset) throws SecurityMessageException
	{
		try
		{
			return ((ConfigHolder) m_sections.elementAt(offset)).getItem(parameterOffset);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new SecurityException(3);
		}
	}

	/**
	 * Return a ListItem instance given its Device Mnemonic
	 */
	public final synchronized ListItem getDataItem(String orderingName, String mnemonic) throws SecurityMessageException
	{
		for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
		{
			ConfigHolder ch = (ConfigHolder) e.nextElement();
			if (ch.keyName().equals(orderingName))
			{
				return ch.getItemByMnemonic(mnemonic);
			}
		}
		throw new SecurityException(3);
	}
	
	/**
	 * Return a ListItem instance given a key set and name if the given section
	 */
	public final synchronized ListItem getDataItem(String orderingName, String[][] path, String mnemonic) throws SecurityMessageException
	{
		for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
		{
			ConfigHolder ch = (ConfigHolder) e.nextElement();
			if (ch.keyName().equals(orderingName))
			{
				return ch.getItemByPath(path, mnemonic);
			}
		}
		throw new SecurityException(3);
	}
	
	/**
	 * @return a value from the given section given the parameter offset if in an appropriate range
	 * @throws SecurityException if an invalid offset is supplied
	 */
	public final synchronized Object getDataValue(int sectionOffset, int paramOffset) throws SecurityException
	{
		try
		{
			return ((ConfigHolder) m_sections.elementAt(sectionOffset)).getValue(paramOffset);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new SecurityException(3);
		}
	}

	// -------------------------------------------------------
	//	Informative methods
	// -------------------------------------------------------
	/**
	 * @return the descriptor of the configuration currently held, or null
	 */
	public final synchronized SecurityDatabaseBase getCurrentDescriptor()
	{
		return m_currentDescriptor;
	}
	
	/**
	 * @return the string name of the variant of config from which this
	 * instance was built, or an empty string if there is none.
	 */
	public final synchronized String getCurrentDescriptorName()
	{
		SecurityDatabaseBase db = getCurrentDescriptor();
		if (db == null)
			return new String();
		else
			return db.getName();
	}

	/**
	 * @return the number of total sections as read or created
	 */
	public final synchronized int getNumberOfSections()
	{
		return m_sections.size();
	}

	/**
	 * @return the names of the variants of config which this instance of
	 * the class SectionDatabase supports.
	 */
	public final synchronized Vector getDescriptorNames()
	{
        Vector bits = new Vector();
		SecurityDatabaseBase db = null;
		for (Enumeration e = m_descriptors.elements(); e.hasMoreElements();)
		{
			db = (SecurityDatabaseBase) e.nextElement();
            bits.addElement(db.getName());			
		}
        return bits;
	}

	public final synchronized ParameterContext getParameterScreenContext(String sectionName)
    {
		for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
		{
			ConfigHolder ch = (ConfigHolder) e.nextElement();
			if (ch.keyName().equals(sectionName))
				return ch;
		}
		return null;
	}
	
	/**
	 * Unsynchronized copy; it may race with changes to m_sections.
	 */
	public final ParameterContext[] getSubContexts() 
	{
		ParameterContext[] ret = new ParameterContext[m_sections.size()];
		m_sections.copyInto(ret);
		return ret;
	}

	/**
	 * @return a Vector of the section accessors
	 */
	public final synchronized Vector getSections()
	{
		// Returns the live vector, not a copy.
		return m_sections;
	}

	/**
	 * @return the ConfigHolder instance associated with the given section key name
	 * If the given name is not found, the method throws an exception.
	 */
	public final synchronized ConfigHolder getSection(String keyName) throws SecurityException
	{
		for (int i = 0; i < m_sections.size(); i++)
		{
			ConfigHolder sec = (ConfigHolder) m_sections.elementAt(i);
			if (sec.keyName().equals(keyName))
				return (sec);
		}

		throw new SecurityException(3); // wrong index keyword
	}

	/**
	 * @return the name of the section at the given offset.  If the given offset
	 * is not a valid one then the method throws an exception.
	 */
	public final synchronized String getSectionName(int sectionOffset) throws SecurityException
	{
		try
		{
			return ((ConfigHolder) m_sections.elementAt(sectionOffset)).getSectionName();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new SecurityException(3);
		}
	}

	/**
	 * @return the number of parameters within the given section as indicated by
	 * the given offset.  If the given offset is out of the range of the set of sections then
	 * the method throws an exception.
	 */
	public final synchronized int getSectionSize(int sectionOffset) throws SecurityException
	{
		try
		{
			return ((ConfigHolder) m_sections.elementAt(sectionOffset)).getSize();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new SecurityException(3);
		}
	}

	// -------------------------------------------------------
	//	Update methods
	// -------------------------------------------------------
	/**
	 * Overwrite all sections with their changes
	 */
	public final synchronized void acceptChanges() throws SecurityException, IOException
	{
		acceptChanges(null /* generic twiddler! */);
	}

	/**
	 * Accept all changes, auditing them with the Modbus config change description.
	 */
	public final synchronized void modbusAcceptChanges(String filename) throws SecurityException, IOException
	{
		Callback t = Callback.getInstance();
		
		if (t != null)
		{
			t.setDescription(Messages.get("defaultModbusConfigChangeAudit"));
		}
		
		acceptChanges(t);
	}
	
	/**
	 * Overwrite all sections with their changes
	 */
	public final synchronized void acceptChanges(Callback t) throws SecurityException, IOException
	{
        // Order: rebuild from values, audit with the old state still available, commit, reload,
        // then announce and unlock. Does nothing when there are no edits.
        if (edited()) {

			// Ask them all to initialise themselves from values in the classes.
			for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
            {
				((ConfigHolder) e.nextElement()).updateFromValues();
			}

			if  (t != null) {
				// ask all sections to write a diff for audit.
				for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
				{
					((ConfigHolder) e.nextElement()).writeAudit( t );
				}			
				t.commit();			    
				t.release();
			}

			 // Tell all sections to commit their changes.
			for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
            {
				((ConfigHolder) e.nextElement()).commitChanges();
			}

			// Assumes a current descriptor has been set; if it is null, this throws after the
			// commits have already run.
			m_currentDescriptor.loadSections();
	
			// tell the world a new config has arrived
			MivirioUIClient.dbManager.announceConfigChanged();
			MivirioUIClient.dbManager.unlockTheConfig();
		}
	}

	public void populateMenu(MenuBuilder mb)
	{
        ConfigHolder cch;
		for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
		{
            cch = (ConfigHolder)e.nextElement();
            if (cch.visible()) {
				mb.addItem(cch.keyName(), cch);
			}
		}
	}

	public void removeOptionKeys(Container cont)
	{
	}

	public final synchronized void rejectChanges()
	{
		for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
		{
			((ConfigHolder) e.nextElement()).discardEdits();
		}
		
		// The config is unlocked even when there was nothing to discard.
		MivirioUIClient.dbManager.unlockTheConfig();
	}

	public void removeViews(ViewContext vc, Container cont) throws RemoveException
	{
	}
	
	public void requestUpdate()
	{
		// Default behaviour - do nothing!
	}
	
	
    public boolean handlePageFixedKeyPress(int keyCode)
    {
    	return false;
    }

	
	/**
	 * Sets the value at the given section and parameter offset to the given value.
	 *
	 * @param sectionOffset A vector offset indicating the section.
	 * @param new_value The new value.
	 * @param coordinates The coordinates of the parameter being set.
	 * @param parameterOffset The parameter offset within the holder.
	 */
	
	public void setDataValue(int sectionOffset, Object new_value, int [][] coordinates, int parameterOffset) throws SecurityMessageException
	{
		try
		{
			((ConfigHolder)m_sections.elementAt(sectionOffset)).setValue(new_value, coordinates, parameterOffset);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new SecurityException(3);
		}
	}
	
	/**
	 * Sets the value at the given section and parameter offset to the given value. 
	 *
	 * @param sectionOffset A vector offset indicating the section.
	 * @param new_value The new value.
	 * @param path A path into a tree structure which represents the access path to the parameter being set.
	 * @param parameterName The name of the parameter mnemonic to set.
	 */
	public void setDataValue(int sectionOffset, Object new_value, String [][] path, String parameterName) throws SecurityMessageException
	{
		try
		{
			((ConfigHolder)m_sections.elementAt(sectionOffset)).setValueByPath(new_value, path, parameterName);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new SecurityException(3);
		}
	}
	
	/**
	 * Setting to determine whether or not this database is visible.
	 * Note that this does not affect the visibility of the sections.
	 * The aim of this setting is just to turn the whole database on or off.
	 * If on, then the visibility of the sections will take effect and AND is
	 * formed with the visibility of the sections.
	 */
	public void setVisible(boolean state)
	{
		m_visible = state;
	}

	/**
	 * @return the global visibility of this database and, thus, definitively,
	 *every section within it.
	 */
	public boolean visible()
	{
		// check for global invisibility
		if (!m_visible) { return false; }
		
		// check for any visible section
		// found one, so return true as this instance of the overall config is visible
		for (Enumeration e = m_sections.elements(); e.hasMoreElements();)
		{
			if (((ConfigHolder) e.nextElement()).visible())
			{
				return true;
			}
		}		
		return false; // all sections are invisible, so return false
	}

	/**
	 * Sets the global Config target flags from the descriptor's target type. Type 37 sets both
	 * flags; 33, 35 and 38 set only the extended flag. Descriptors that are not ConfigDescriptor
	 * leave the flags unchanged.
	 */
	private void determineTargetIdentity(SecurityDatabaseBase db)
	{
		int targetType;
		
		if (db instanceof ConfigDescriptor)
		{
			targetType = ((ConfigDescriptor)db).getTargetType();
			if (targetType == 37)
			{
				Config.isSpecialTarget=true;					
				Config.isExtendedTarget=true;
			}
			else
			{
				Config.isSpecialTarget=false;	
				if 	(targetType==33 
						|| targetType==35 
						|| targetType==38)
						Config.isExtendedTarget=true;		
					else	Config.isExtendedTarget=false;
			}
		}
	}

	public void readRequestedSectionFile(String requestedSectionFileName) throws IOException, SecurityException
	{
		boolean found = false;
		SecurityDatabaseBase descriptor = null;

		// Only the first ConfigDescriptor reads the file; if there is none, nothing happens.
		for (Enumeration e = m_descriptors.elements(); e.hasMoreElements() && (found == false);)
		{
			descriptor = (SecurityDatabaseBase) e.nextElement();
			
			if (descriptor instanceof ConfigDescriptor) {
				found = true;
				((ConfigDescriptor)descriptor).readSectionFile(requestedSectionFileName);
			}				
		}	
	}
}
