package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * This section has only one item, the index at ID 0. The count is therefore 1.
 */
public final class ENUM_CSDB_EventButtonSectionItem extends Enum
{

	// constants (make these public so that they can be 'seen' by other classes)
	public static final int ENUM_eventButtonIndexItem					= 0;
	/**
	 * The count entry is also listed in both tables, so it converts both ways like the index item.
	 */
	public static final int ENUM_numberOfEventButtonSectionItems      	= 1;

	/**
	 * The key texts equal the constant names, and the lookups depend on that spelling.
	 */
	public static final String ENUM_eventButtonIndexItemKeyText 			= "ENUM_eventButtonIndexItem";
	public static final String ENUM_numberOfEventButtonSectionItemsKeyText	= "ENUM_numberOfEventButtonSectionItems"; 

	
	// array of ID values associated with this class 
	public static int[] eventButtonSectionItemIndices = {	ENUM_eventButtonIndexItem,ENUM_numberOfEventButtonSectionItems				        								     	
					};	     	
	       	
	// array of string literals associated with the IDs
	public static final String[] stringLookupTable = { 	ENUM_eventButtonIndexItemKeyText,ENUM_numberOfEventButtonSectionItemsKeyText					
					};
		       

	//
	// Params		: idx	-	ID value to convert to a string value
	//
	// Returns		: string literal
	//
	// Description	: Function that converts the supplied ID value to a string value
	//

	public static String keyText(int idx)
	{
		// Conversion goes through the shared helper, using these two paired arrays.
		return ( Enum.keyText(idx,eventButtonSectionItemIndices,stringLookupTable) );
	}


	//
	// Params		: keyTxt	-	string value to convert to an ID value
	//
	// Returns		: ID value
	//
	// Description	: Function that converts the supplied string value to an ID value
	//

	public static int keyIndex(String keyTxt)
	{
		// This needs an exact, case sensitive match. "ENUM_eventButtonIndexItem" maps to 0.
		return ( Enum.keyIndex(keyTxt,eventButtonSectionItemIndices,stringLookupTable) );
	}


	//
	// Params		: keyTxt	-		string value to convert to an ID value
	//
	// Returns		: ID value
	//
	// Description	: Function that converts the supplied string value to an ID value
	//

	public static int keyIndexIgnoreCase(String keyTxt)
	{
		// Case is ignored here. Otherwise it works the same as keyIndex.
		return ( Enum.keyIndexIgnoreCase(keyTxt,eventButtonSectionItemIndices,stringLookupTable) );
	}
 
          
	//
	// Returns		: list of string values
	//
	// Description	: Function that returns a list containing all the string values associated 
	//                with the enumerated type
	//

	public static IdList getList()
	{
		IdList		list;
		// The list holds both entries in array order: the index item, then the count.
		list = Enum.getList(eventButtonSectionItemIndices,stringLookupTable);
		
		return ( list );
	}
}
