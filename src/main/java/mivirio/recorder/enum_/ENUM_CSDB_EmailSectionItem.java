/*
 * Maps each setting of an email configuration section to an integer ID and to a key text that
 * matches the constant's own name. The IDs are 0 to 64, followed by a count value of 65. Two
 * parallel arrays hold every ID and its key text at the same position, and the count value has an
 * entry too. The four static methods pass those two arrays to the Enum base helpers for ID-to-text
 * lookup, text-to-ID lookup (exact or ignoring case) and list building. All state is static and
 * shared; there is no per-instance data.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * Every member is static, so callers use the class name directly. The final modifier stops another
 * section type from extending this table.
 */
public final class ENUM_CSDB_EmailSectionItem extends Enum
{

	// constants (make these public so that they can be 'seen' by other classes)
	public static final int	ENUM_emailServerItem					= 0;
	/**
	 * The general connection and sender settings take IDs 0 through 8, in the same order as in
	 * both lookup arrays. Each ID must equal its position in those arrays, so a new general item
	 * cannot be slotted in without renumbering everything after it.
	 */
	public static final int	ENUM_emailServerPortNumberItem			= 1;
	public static final int	ENUM_emailSecurityItem					= 2;
	public static final int	ENUM_emailUsernameItem					= 3;
	public static final int	ENUM_emailPasswordItem					= 4;
	public static final int	ENUM_emailSenderItem					= 5;
	public static final int ENUM_emailCareOfItem					= 6;
	public static final int ENUM_emailConnectionTimeoutItem			= 7;
	public static final int ENUM_emailRecipientListsItem			= 8;
	/**
	 * The five recipient-list blocks start here, and each takes 11 IDs: one tag followed by ten
	 * recipients. The tag of list n is 9 + 11 × (n − 1), and recipient k of that list is the tag
	 * plus k. For example, list 3's tag is 9 + 22 = 31, and its recipient 4 is 31 + 4 = 35.
	 */
	public static final int ENUM_eR1TagItem							= 9;
	public static final int ENUM_eR1Rcpt1Item						= 10;
	public static final int ENUM_eR1Rcpt2Item						= 11;
	public static final int ENUM_eR1Rcpt3Item						= 12;
	public static final int ENUM_eR1Rcpt4Item						= 13;
	public static final int ENUM_eR1Rcpt5Item						= 14;
	public static final int ENUM_eR1Rcpt6Item						= 15;
	public static final int ENUM_eR1Rcpt7Item						= 16;
	public static final int ENUM_eR1Rcpt8Item						= 17;
	public static final int ENUM_eR1Rcpt9Item						= 18;
	public static final int ENUM_eR1Rcpt10Item						= 19;
	/**
	 * List 2 starts right after list 1's tenth recipient (19). Its tag is 9 + 11 × 1 = 20.
	 */
	public static final int ENUM_eR2TagItem							= 20;
	public static final int ENUM_eR2Rcpt1Item						= 21;
	public static final int ENUM_eR2Rcpt2Item						= 22;
	public static final int ENUM_eR2Rcpt3Item						= 23;
	public static final int ENUM_eR2Rcpt4Item						= 24;
	public static final int ENUM_eR2Rcpt5Item						= 25;
	public static final int ENUM_eR2Rcpt6Item						= 26;
	public static final int ENUM_eR2Rcpt7Item						= 27;
	public static final int ENUM_eR2Rcpt8Item						= 28;
	public static final int ENUM_eR2Rcpt9Item						= 29;
	public static final int ENUM_eR2Rcpt10Item						= 30;
	/**
	 * List 3's tag is 9 + 11 × 2 = 31, one past list 2's last recipient at 30.
	 */
	public static final int ENUM_eR3TagItem							= 31;
	public static final int ENUM_eR3Rcpt1Item						= 32;
	public static final int ENUM_eR3Rcpt2Item						= 33;
	public static final int ENUM_eR3Rcpt3Item						= 34;
	public static final int ENUM_eR3Rcpt4Item						= 35;
	public static final int ENUM_eR3Rcpt5Item						= 36;
	public static final int ENUM_eR3Rcpt6Item						= 37;
	public static final int ENUM_eR3Rcpt7Item						= 38;
	public static final int ENUM_eR3Rcpt8Item						= 39;
	public static final int ENUM_eR3Rcpt9Item						= 40;
	public static final int ENUM_eR3Rcpt10Item						= 41;
	/**
	 * List 4's tag is 9 + 11 × 3 = 42, and its recipients follow at 43 to 52.
	 */
	public static final int ENUM_eR4TagItem							= 42;
	public static final int ENUM_eR4Rcpt1Item						= 43;
	public static final int ENUM_eR4Rcpt2Item						= 44;
	public static final int ENUM_eR4Rcpt3Item						= 45;
	public static final int ENUM_eR4Rcpt4Item						= 46;
	public static final int ENUM_eR4Rcpt5Item						= 47;
	public static final int ENUM_eR4Rcpt6Item						= 48;
	public static final int ENUM_eR4Rcpt7Item						= 49;
	public static final int ENUM_eR4Rcpt8Item						= 50;
	public static final int ENUM_eR4Rcpt9Item						= 51;
	public static final int ENUM_eR4Rcpt10Item						= 52;
	/**
	 * List 5's tag is 9 + 11 × 4 = 53, so its last recipient lands at 53 + 10 = 63, the end of the
	 * recipient blocks.
	 */
	public static final int ENUM_eR5TagItem							= 53;
	public static final int ENUM_eR5Rcpt1Item						= 54;
	public static final int ENUM_eR5Rcpt2Item						= 55;
	public static final int ENUM_eR5Rcpt3Item						= 56;
	public static final int ENUM_eR5Rcpt4Item						= 57;
	public static final int ENUM_eR5Rcpt5Item						= 58;
	public static final int ENUM_eR5Rcpt6Item						= 59;
	public static final int ENUM_eR5Rcpt7Item						= 60;
	public static final int ENUM_eR5Rcpt8Item						= 61;
	public static final int ENUM_eR5Rcpt9Item						= 62;
	public static final int ENUM_eR5Rcpt10Item						= 63;
	/**
	 * The index item follows the fifth recipient block at 9 + 5 × 11 = 64. Adding a sixth list
	 * would shift this value and the count.
	 */
	public static final int	ENUM_emailEmailIndexItem				= 64;
	/**
	 * This count is one more than the highest item ID (64), so it can size a per-item array. It is
	 * also listed in both lookup arrays, which therefore hold 66 entries, not 65.
	 */
	public static final int	ENUM_numberOfEmailSectionItems			= 65;
	

	/**
	 * Each key text is exactly the name of its integer constant. A key stored or read as text
	 * therefore resolves back to the same ID, but only if the two spellings stay identical.
	 */
	public static final String ENUM_emailServerItemKeyText					= "ENUM_emailServerItem";
	public static final String ENUM_emailServerPortNumberItemKeyText		= "ENUM_emailServerPortNumberItem";
	public static final String ENUM_emailSecurityItemKeyText				= "ENUM_emailSecurityItem";
	public static final String ENUM_emailUsernameItemKeyText				= "ENUM_emailUsernameItem";
	public static final String ENUM_emailPasswordItemKeyText				= "ENUM_emailPasswordItem";
	public static final String ENUM_emailSenderItemKeyText					= "ENUM_emailSenderItem";
	public static final String ENUM_emailCareOfItemKeyText					= "ENUM_emailCareOfItem";
	public static final String ENUM_emailConnectionTimeoutItemKeyText		= "ENUM_emailConnectionTimeoutItem";
	public static final String ENUM_emailRecipientListsItemKeyText			= "ENUM_emailRecipientListsItem";
	/**
	 * Recipient-list key texts follow the same block pattern as the IDs. "ENUM_eR1TagItem" sits at
	 * position 9 of the lookup array, lined up with ID 9.
	 */
	public static final String ENUM_eR1TagItemKeyText						= "ENUM_eR1TagItem";
	public static final String ENUM_eR1Rcpt1ItemKeyText						= "ENUM_eR1Rcpt1Item";
	public static final String ENUM_eR1Rcpt2ItemKeyText						= "ENUM_eR1Rcpt2Item";
	public static final String ENUM_eR1Rcpt3ItemKeyText						= "ENUM_eR1Rcpt3Item";
	public static final String ENUM_eR1Rcpt4ItemKeyText						= "ENUM_eR1Rcpt4Item";
	public static final String ENUM_eR1Rcpt5ItemKeyText						= "ENUM_eR1Rcpt5Item";
	public static final String ENUM_eR1Rcpt6ItemKeyText						= "ENUM_eR1Rcpt6Item";
	public static final String ENUM_eR1Rcpt7ItemKeyText						= "ENUM_eR1Rcpt7Item";
	public static final String ENUM_eR1Rcpt8ItemKeyText						= "ENUM_eR1Rcpt8Item";
	public static final String ENUM_eR1Rcpt9ItemKeyText						= "ENUM_eR1Rcpt9Item";
	public static final String ENUM_eR1Rcpt10ItemKeyText					= "ENUM_eR1Rcpt10Item";
	public static final String ENUM_eR2TagItemKeyText						= "ENUM_eR2TagItem";
	public static final String ENUM_eR2Rcpt1ItemKeyText						= "ENUM_eR2Rcpt1Item";
	public static final String ENUM_eR2Rcpt2ItemKeyText						= "ENUM_eR2Rcpt2Item";
	public static final String ENUM_eR2Rcpt3ItemKeyText						= "ENUM_eR2Rcpt3Item";
	public static final String ENUM_eR2Rcpt4ItemKeyText						= "ENUM_eR2Rcpt4Item";
	public static final String ENUM_eR2Rcpt5ItemKeyText						= "ENUM_eR2Rcpt5Item";
	public static final String ENUM_eR2Rcpt6ItemKeyText						= "ENUM_eR2Rcpt6Item";
	public static final String ENUM_eR2Rcpt7ItemKeyText						= "ENUM_eR2Rcpt7Item";
	public static final String ENUM_eR2Rcpt8ItemKeyText						= "ENUM_eR2Rcpt8Item";
	public static final String ENUM_eR2Rcpt9ItemKeyText						= "ENUM_eR2Rcpt9Item";
	public static final String ENUM_eR2Rcpt10ItemKeyText					= "ENUM_eR2Rcpt10Item";
	public static final String ENUM_eR3TagItemKeyText						= "ENUM_eR3TagItem";
	public static final String ENUM_eR3Rcpt1ItemKeyText						= "ENUM_eR3Rcpt1Item";
	public static final String ENUM_eR3Rcpt2ItemKeyText						= "ENUM_eR3Rcpt2Item";
	public static final String ENUM_eR3Rcpt3ItemKeyText						= "ENUM_eR3Rcpt3Item";
	public static final String ENUM_eR3Rcpt4ItemKeyText						= "ENUM_eR3Rcpt4Item";
	public static final String ENUM_eR3Rcpt5ItemKeyText						= "ENUM_eR3Rcpt5Item";
	public static final String ENUM_eR3Rcpt6ItemKeyText						= "ENUM_eR3Rcpt6Item";
	public static final String ENUM_eR3Rcpt7ItemKeyText						= "ENUM_eR3Rcpt7Item";
	public static final String ENUM_eR3Rcpt8ItemKeyText						= "ENUM_eR3Rcpt8Item";
	public static final String ENUM_eR3Rcpt9ItemKeyText						= "ENUM_eR3Rcpt9Item";
	public static final String ENUM_eR3Rcpt10ItemKeyText					= "ENUM_eR3Rcpt10Item";
	public static final String ENUM_eR4TagItemKeyText						= "ENUM_eR4TagItem";
	public static final String ENUM_eR4Rcpt1ItemKeyText						= "ENUM_eR4Rcpt1Item";
	public static final String ENUM_eR4Rcpt2ItemKeyText						= "ENUM_eR4Rcpt2Item";
	public static final String ENUM_eR4Rcpt3ItemKeyText						= "ENUM_eR4Rcpt3Item";
	public static final String ENUM_eR4Rcpt4ItemKeyText						= "ENUM_eR4Rcpt4Item";
	public static final String ENUM_eR4Rcpt5ItemKeyText						= "ENUM_eR4Rcpt5Item";
	public static final String ENUM_eR4Rcpt6ItemKeyText						= "ENUM_eR4Rcpt6Item";
	public static final String ENUM_eR4Rcpt7ItemKeyText						= "ENUM_eR4Rcpt7Item";
	public static final String ENUM_eR4Rcpt8ItemKeyText						= "ENUM_eR4Rcpt8Item";
	public static final String ENUM_eR4Rcpt9ItemKeyText						= "ENUM_eR4Rcpt9Item";
	public static final String ENUM_eR4Rcpt10ItemKeyText					= "ENUM_eR4Rcpt10Item";
	public static final String ENUM_eR5TagItemKeyText						= "ENUM_eR5TagItem";
	public static final String ENUM_eR5Rcpt1ItemKeyText						= "ENUM_eR5Rcpt1Item";
	public static final String ENUM_eR5Rcpt2ItemKeyText						= "ENUM_eR5Rcpt2Item";
	public static final String ENUM_eR5Rcpt3ItemKeyText						= "ENUM_eR5Rcpt3Item";
	public static final String ENUM_eR5Rcpt4ItemKeyText						= "ENUM_eR5Rcpt4Item";
	public static final String ENUM_eR5Rcpt5ItemKeyText						= "ENUM_eR5Rcpt5Item";
	public static final String ENUM_eR5Rcpt6ItemKeyText						= "ENUM_eR5Rcpt6Item";
	public static final String ENUM_eR5Rcpt7ItemKeyText						= "ENUM_eR5Rcpt7Item";
	public static final String ENUM_eR5Rcpt8ItemKeyText						= "ENUM_eR5Rcpt8Item";
	public static final String ENUM_eR5Rcpt9ItemKeyText						= "ENUM_eR5Rcpt9Item";
	public static final String ENUM_eR5Rcpt10ItemKeyText					= "ENUM_eR5Rcpt10Item";
	/**
	 * This key sits at position 64 of the lookup array, matching the index item's ID and its slot
	 * in the ID array.
	 */
	public static final String ENUM_emailEmailIndexItemKeyText				= "ENUM_emailEmailIndexItem";
	/**
	 * The count also gets a key text so that both arrays keep the same length of 66. Without it,
	 * the two tables would stop lining up at their final position.
	 */
	public static final String ENUM_numberOfEmailSectionItemsKeyText		= "ENUM_numberOfEmailSectionItems";
	
	
	// array of ID values associated with this class 
	public static int[] emailSectionItemIndices = {	ENUM_emailServerItem,ENUM_emailServerPortNumberItem,ENUM_emailSecurityItem,
														ENUM_emailUsernameItem,ENUM_emailPasswordItem,ENUM_emailSenderItem,
														ENUM_emailCareOfItem,ENUM_emailConnectionTimeoutItem,ENUM_emailRecipientListsItem,
														ENUM_eR1TagItem,ENUM_eR1Rcpt1Item,ENUM_eR1Rcpt2Item,
														ENUM_eR1Rcpt3Item,ENUM_eR1Rcpt4Item,ENUM_eR1Rcpt5Item,
														ENUM_eR1Rcpt6Item,ENUM_eR1Rcpt7Item,ENUM_eR1Rcpt8Item,
														ENUM_eR1Rcpt9Item,ENUM_eR1Rcpt10Item,ENUM_eR2TagItem,
														ENUM_eR2Rcpt1Item,ENUM_eR2Rcpt2Item,ENUM_eR2Rcpt3Item,
														ENUM_eR2Rcpt4Item,ENUM_eR2Rcpt5Item,ENUM_eR2Rcpt6Item,
														ENUM_eR2Rcpt7Item,ENUM_eR2Rcpt8Item,ENUM_eR2Rcpt9Item,
														ENUM_eR2Rcpt10Item,ENUM_eR3TagItem,ENUM_eR3Rcpt1Item,
														ENUM_eR3Rcpt2Item,ENUM_eR3Rcpt3Item,ENUM_eR3Rcpt4Item,
														ENUM_eR3Rcpt5Item,ENUM_eR3Rcpt6Item,ENUM_eR3Rcpt7Item,
														ENUM_eR3Rcpt8Item,ENUM_eR3Rcpt9Item,ENUM_eR3Rcpt10Item,
														ENUM_eR4TagItem,ENUM_eR4Rcpt1Item,ENUM_eR4Rcpt2Item,
														ENUM_eR4Rcpt3Item,ENUM_eR4Rcpt4Item,ENUM_eR4Rcpt5Item,
														ENUM_eR4Rcpt6Item,ENUM_eR4Rcpt7Item,ENUM_eR4Rcpt8Item,
														ENUM_eR4Rcpt9Item,ENUM_eR4Rcpt10Item,ENUM_eR5TagItem,
														ENUM_eR5Rcpt1Item,ENUM_eR5Rcpt2Item,ENUM_eR5Rcpt3Item,
														ENUM_eR5Rcpt4Item,ENUM_eR5Rcpt5Item,ENUM_eR5Rcpt6Item,
														ENUM_eR5Rcpt7Item,ENUM_eR5Rcpt8Item,ENUM_eR5Rcpt9Item,
														ENUM_eR5Rcpt10Item,ENUM_emailEmailIndexItem,ENUM_numberOfEmailSectionItems					
					};	     	
	       	
	// array of string literals associated with the IDs
	public static final String[] stringLookupTable = { 
														ENUM_emailServerItemKeyText,ENUM_emailServerPortNumberItemKeyText,ENUM_emailSecurityItemKeyText,
														ENUM_emailUsernameItemKeyText,ENUM_emailPasswordItemKeyText,ENUM_emailSenderItemKeyText,
														ENUM_emailCareOfItemKeyText,ENUM_emailConnectionTimeoutItemKeyText,ENUM_emailRecipientListsItemKeyText,
														ENUM_eR1TagItemKeyText,ENUM_eR1Rcpt1ItemKeyText,ENUM_eR1Rcpt2ItemKeyText,
														ENUM_eR1Rcpt3ItemKeyText,ENUM_eR1Rcpt4ItemKeyText,ENUM_eR1Rcpt5ItemKeyText,
														ENUM_eR1Rcpt6ItemKeyText,ENUM_eR1Rcpt7ItemKeyText,ENUM_eR1Rcpt8ItemKeyText,
														ENUM_eR1Rcpt9ItemKeyText,ENUM_eR1Rcpt10ItemKeyText,ENUM_eR2TagItemKeyText,
														ENUM_eR2Rcpt1ItemKeyText,ENUM_eR2Rcpt2ItemKeyText,ENUM_eR2Rcpt3ItemKeyText,
														ENUM_eR2Rcpt4ItemKeyText,ENUM_eR2Rcpt5ItemKeyText,ENUM_eR2Rcpt6ItemKeyText,
														ENUM_eR2Rcpt7ItemKeyText,ENUM_eR2Rcpt8ItemKeyText,ENUM_eR2Rcpt9ItemKeyText,
														ENUM_eR2Rcpt10ItemKeyText,ENUM_eR3TagItemKeyText,ENUM_eR3Rcpt1ItemKeyText,
														ENUM_eR3Rcpt2ItemKeyText,ENUM_eR3Rcpt3ItemKeyText,ENUM_eR3Rcpt4ItemKeyText,
														ENUM_eR3Rcpt5ItemKeyText,ENUM_eR3Rcpt6ItemKeyText,ENUM_eR3Rcpt7ItemKeyText,
														ENUM_eR3Rcpt8ItemKeyText,ENUM_eR3Rcpt9ItemKeyText,ENUM_eR3Rcpt10ItemKeyText,
														ENUM_eR4TagItemKeyText,ENUM_eR4Rcpt1ItemKeyText,ENUM_eR4Rcpt2ItemKeyText,
														ENUM_eR4Rcpt3ItemKeyText,ENUM_eR4Rcpt4ItemKeyText,ENUM_eR4Rcpt5ItemKeyText,
														ENUM_eR4Rcpt6ItemKeyText,ENUM_eR4Rcpt7ItemKeyText,ENUM_eR4Rcpt8ItemKeyText,
														ENUM_eR4Rcpt9ItemKeyText,ENUM_eR4Rcpt10ItemKeyText,ENUM_eR5TagItemKeyText,
														ENUM_eR5Rcpt1ItemKeyText,ENUM_eR5Rcpt2ItemKeyText,ENUM_eR5Rcpt3ItemKeyText,
														ENUM_eR5Rcpt4ItemKeyText,ENUM_eR5Rcpt5ItemKeyText,ENUM_eR5Rcpt6ItemKeyText,
														ENUM_eR5Rcpt7ItemKeyText,ENUM_eR5Rcpt8ItemKeyText,ENUM_eR5Rcpt9ItemKeyText,
														ENUM_eR5Rcpt10ItemKeyText,ENUM_emailEmailIndexItemKeyText,ENUM_numberOfEmailSectionItemsKeyText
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
		// The helper receives the ID together with both parallel arrays, so it depends on them
		// staying aligned. For example, ID 20 sits at position 20 of both arrays and pairs with
		// "ENUM_eR2TagItem". What comes back for an ID outside 0 to 65 is decided by Enum.keyText,
		// not here.
		return ( Enum.keyText(idx,emailSectionItemIndices,stringLookupTable) );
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
		// This passes the same two arrays as keyIndexIgnoreCase, and the two differ only in which
		// Enum helper is called. With aligned arrays, "ENUM_eR3Rcpt4Item" pairs with ID 35.
		return ( Enum.keyIndex(keyTxt,emailSectionItemIndices,stringLookupTable) );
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
		// The text is looked up against the same key table as keyIndex. Any case-insensitive
		// matching happens inside the Enum helper, not in this class.
		return ( Enum.keyIndexIgnoreCase(keyTxt,emailSectionItemIndices,stringLookupTable) );
	}
 
          
	//
	// Returns		: list of string values
	//
	// Description	: Function that returns a list containing all the string values associated 
	//                with the enumerated type
	//

	public static IdList getList()
	{
		// Declared separately and assigned on the next step; there is no other logic in between.
		IdList		list;
		// The list is built from all 66 ID and key pairs, including the count entry. Whatever
		// Enum.getList produces therefore reflects every position of the two arrays.
		list = Enum.getList(emailSectionItemIndices,stringLookupTable);
		
		// The list built by Enum.getList is returned unchanged to the caller.
		return ( list );
	}
}
