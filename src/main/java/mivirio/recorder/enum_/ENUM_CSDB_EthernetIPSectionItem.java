package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * Each item ID is a position in the EthernetIP section, counted from 0. The ID array and the
 * string table must stay in the same order, because entries are paired by position.
 */
public final class ENUM_CSDB_EthernetIPSectionItem extends Enum
{

	// constants (make these public so that they can be 'seen' by other classes)
	public static final int ENUM_EthernetIPImportItem			= 0;
	public static final int ENUM_EthernetIPExportItem			= 1;
	public static final int ENUM_EthernetIPStatusItem			= 2;
	public static final int ENUM_EthernetIPSuspendItem			= 3;
	public static final int ENUM_EthernetIPResumeItem			= 4;
	public static final int ENUM_EthernetIPBlankItem			= 5;
	/**
	 * The index item comes last among the real items, so its value is 6.
	 */
	public static final int	ENUM_EthernetIPIndexItem			= 6; 
	/**
	 * The count is 7, one more than the last item. It is also an entry in both tables.
	 */
	public static final int ENUM_numberOfEthernetIPSectionItems	= 7;

	public static final String ENUM_EthernetIPImportItemKeyText			= "ENUM_EthernetIPImportItem";
	public static final String ENUM_EthernetIPExportItemKeyText 		= "ENUM_EthernetIPExportItem";  
	public static final String ENUM_EthernetIPStatusItemKeyText 		= "ENUM_EthernetIPStatusItem";
	public static final String ENUM_EthernetIPSuspendItemKeyText 		= "ENUM_EthernetIPSuspendItem";
	public static final String ENUM_EthernetIPResumeItemKeyText 		= "ENUM_EthernetIPResumeItem";
	/**
	 * Each key text is the same as the name of its constant. Lookups by text depend on that
	 * spelling.
	 */
	public static final String  ENUM_EthernetIPBlankItemKeyText 		= "ENUM_EthernetIPBlankItem";
	public static final String	ENUM_EthernetIPIndexItemKeyText			= "ENUM_EthernetIPIndexItem";
	public static final String	ENUM_numberOfEthernetIPSectionItemsKeyText	= "ENUM_numberOfEthernetIPSectionItems";
 
	
	// array of ID values associated with this class 
	public static int[] ethernetIPSectionItemIndices = {	ENUM_EthernetIPImportItem,ENUM_EthernetIPExportItem,ENUM_EthernetIPStatusItem,	  
    												  		ENUM_EthernetIPSuspendItem,ENUM_EthernetIPResumeItem,ENUM_EthernetIPBlankItem,
    												  		ENUM_EthernetIPIndexItem,ENUM_numberOfEthernetIPSectionItems
					};	     	
	       	
	// array of string literals associated with the IDs
	public static final String[] stringLookupTable = { ENUM_EthernetIPImportItemKeyText,ENUM_EthernetIPExportItemKeyText,ENUM_EthernetIPStatusItemKeyText,
														  ENUM_EthernetIPSuspendItemKeyText,ENUM_EthernetIPResumeItemKeyText,ENUM_EthernetIPBlankItemKeyText,
														  ENUM_EthernetIPIndexItemKeyText,ENUM_numberOfEthernetIPSectionItemsKeyText					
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
		// The conversion goes through the shared helper, using this section's paired arrays.
		return ( Enum.keyText(idx,ethernetIPSectionItemIndices,stringLookupTable) );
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
		// The match is exact and case sensitive. For example, "ENUM_EthernetIPStatusItem" maps to
		// 2.
		return ( Enum.keyIndex(keyTxt,ethernetIPSectionItemIndices,stringLookupTable) );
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
		// Case is ignored here, so "enum_ethernetipstatusitem" also maps to 2.
		return ( Enum.keyIndexIgnoreCase(keyTxt,ethernetIPSectionItemIndices,stringLookupTable) );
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
		// The list entries follow the array order, with the count entry last.
		list = Enum.getList(ethernetIPSectionItemIndices,stringLookupTable);
		
		return ( list );
	}
}
