package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * Each field ID of an event button record is a position counted from 0. The ID array and string
 * table must keep the same order, because lookups pair them by position.
 */
public final class ENUM_CSDB_EventButtonDataItem extends Enum
{

	// constants (make these public so that they can be 'seen' by other classes)
	public static final int ENUM_eventButtonDescriptorItem			    = 0;
	public static final int ENUM_eventButtonLatchingTypeItem	   		= 1;
	public static final int ENUM_eventButtonTextItem					= 2;
	public static final int ENUM_eventButtonLatchedTextItem     		= 3;
	public static final int ENUM_eventButtonSigningItem  				= 4;
	/**
	 * This constant is used as it is spelled. Its key text below has the same spelling, so the two
	 * stay matched.
	 */
	public static final int ENUM_eventButtonAuthirisingItem				= 5;
	/**
	 * The count is 6, one more than the last field. It is also listed in both tables.
	 */
	public static final int	ENUM_numberOfEventButtonDataItems			= 6; 

	/**
	 * Each key text equals its constant's name. The text to ID lookups need that exact string.
	 */
	public static final String ENUM_eventButtonDescriptorItemKeyText			= "ENUM_eventButtonDescriptorItem";
	public static final String ENUM_eventButtonLatchingTypeItemKeyText 		    = "ENUM_eventButtonLatchingTypeItem";  
	public static final String ENUM_eventButtonTextItemKeyText 					= "ENUM_eventButtonTextItem";
	public static final String ENUM_eventButtonLatchedTextItemKeyText 			= "ENUM_eventButtonLatchedTextItem";
	public static final String ENUM_eventButtonSigningItemKeyText				= "ENUM_eventButtonSigningItem";
	public static final String ENUM_eventButtonAuthirisingItemKeyText 			= "ENUM_eventButtonAuthirisingItem";
	public static final String ENUM_numberOfEventButtonDataItemsKeyText			= "ENUM_numberOfEventButtonDataItems";

	
	// array of ID values associated with this class 
	public static int[] eventButtonDataItemIndices = {	ENUM_eventButtonDescriptorItem,ENUM_eventButtonLatchingTypeItem,ENUM_eventButtonTextItem,
													        ENUM_eventButtonLatchedTextItem,ENUM_eventButtonSigningItem,ENUM_eventButtonAuthirisingItem,
													       	ENUM_numberOfEventButtonDataItems		      					
					};	     	
	       	
	// array of string literals associated with the IDs
	public static final String[] stringLookupTable = { 	ENUM_eventButtonDescriptorItemKeyText,ENUM_eventButtonLatchingTypeItemKeyText,ENUM_eventButtonTextItemKeyText,
														    ENUM_eventButtonLatchedTextItemKeyText,ENUM_eventButtonSigningItemKeyText,ENUM_eventButtonAuthirisingItemKeyText,
														    ENUM_numberOfEventButtonDataItemsKeyText					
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
		// The ID is converted through the shared helper, using the paired arrays.
		return ( Enum.keyText(idx,eventButtonDataItemIndices,stringLookupTable) );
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
		// The match is exact and case sensitive. For example, "ENUM_eventButtonTextItem" maps to
		// 2.
		return ( Enum.keyIndex(keyTxt,eventButtonDataItemIndices,stringLookupTable) );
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
		// This ignores case. Otherwise it behaves the same as keyIndex.
		return ( Enum.keyIndexIgnoreCase(keyTxt,eventButtonDataItemIndices,stringLookupTable) );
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
		// The returned list keeps the array order, with the count entry last.
		list = Enum.getList(eventButtonDataItemIndices,stringLookupTable);
		
		return ( list );
	}
}
