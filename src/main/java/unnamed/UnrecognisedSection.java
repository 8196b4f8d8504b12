/*
 * Stands in for a configuration record that matches no known section: load marks it unrecognised,
 * prints the record and returns true. Accessors return null or 0, edits are ignored and write
 * outputs nothing, so the record is not written back. resetState clears both the modified and
 * unrecognised flags.
 */
package unnamed;

import mivirio.recorder.sdb.SectionDatabase;

import java.io.IOException;
import java.util.Vector;

public final class UnrecognisedSection extends Section
{
	public boolean unrecognised=false;
		
	public UnrecognisedSection(SectionDatabase configDb, SectionDatabase securityDb)
	{
		super( configDb, securityDb, "Unknown", "99" );
	}
		
	public void resetState()
	{
		modified=false;
		unrecognised=false;
	}    	
	
	public boolean load( Vector record )
	{	unrecognised=true;
		System.out.println("Unrecognised Section "+record);
		return unrecognised;
	}
	
	public void commitChanges()
	{
	}

	public ListItem getItem( int i )
	{
		return null;
	}
	
	public Object getValue( int i )
		throws SecurityException
	{
		return null;
	}
	
	public Object getItemValueRaw( int i )
	{
		return null;
	}
	
	public boolean isItemChanged( int i )
	{
		// Every index is invalid, consistent with getSize returning 0.
		throw new ArrayIndexOutOfBoundsException();
	}
	
	public String getKeyText( int i )
	{
		return null;
	}

	public String keyName()
	{ return "UnrecognisedSection";
	}
	
	public void discardEdits()
	{}

	public void applyChange( ListItem item, int i )
	{}
	
	public void setOptionValue( Object value, int i )
	{}

	public int getSize()
	{	return 0;
	}
	
	public void write( Output out )
		throws IOException
	{
	}
}
